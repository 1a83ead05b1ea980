package com.facebook;

/**
 * Stand-in for the sign-in SDK's FacebookCallback: told how the sign-in ended.
 */
public interface FacebookCallback<RESULT>
{
	void onSuccess( RESULT result );

	void onCancel();

	void onError( FacebookException error );
}
