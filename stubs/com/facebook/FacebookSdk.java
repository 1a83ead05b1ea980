package com.facebook;

/**
 * Stand-in for the sign-in service's SDK entry point (its SDK cannot be used here).
 */
public class FacebookSdk
{
	/** The version of this stand-in. */
	public static String getSdkVersion()
	{
		return "stand-in 1.0";
	}
}
