package com.facebook;

/**
 * Stand-in for the sign-in SDK's FacebookException: the service's error, with its message.
 */
public class FacebookException extends RuntimeException
{
	public FacebookException( String message )
	{
		super( message );
	}
}
