package com.facebook.login;

/**
 * Stand-in for the sign-in SDK's LoginResult: a sign-in that succeeded.
 */
public class LoginResult
{
}
