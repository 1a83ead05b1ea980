package com.facebook.login;

/**
 * Stand-in for the sign-in SDK's LoginBehavior: how the sign-in screen is shown.
 */
public enum LoginBehavior
{
	NATIVE_WITH_FALLBACK
}
