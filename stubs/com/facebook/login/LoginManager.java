package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the sign-in SDK's LoginManager. Signing in starts the service's sign-in screen
 * (ACTION_LOGIN) for a result; the screen answers RESULT_OK, RESULT_CANCELED, or an error message
 * in EXTRA_ERROR.
 */
public class LoginManager
{
	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_PUBLISH = "publish";
	public static final String EXTRA_ERROR = "error";
	public static final int REQUEST_CODE = 0xFB;

	private static LoginManager instance;

	public static synchronized LoginManager getInstance()
	{
		if (instance == null) instance = new LoginManager();
		return instance;
	}

	public void registerCallback( CallbackManager callbackManager, FacebookCallback<LoginResult> callback )
	{
		callbackManager.setCallback( callback );
	}

	/** The stand-in has one sign-in screen. */
	public void setLoginBehavior( LoginBehavior loginBehavior )
	{
	}

	public void logInWithReadPermissions( Activity activity, Collection<String> permissions )
	{
		// Permissions go unchecked; the SDK throws FacebookException for a publish permission in a
		// read sign-in.
		logIn( activity, permissions, false );
	}

	public void logInWithPublishPermissions( Activity activity, Collection<String> permissions )
	{
		logIn( activity, permissions, true );
	}

	private void logIn( Activity activity, Collection<String> permissions, boolean publish )
	{
		Intent intent = new Intent( ACTION_LOGIN )
				.putStringArrayListExtra( EXTRA_PERMISSIONS, new ArrayList<String>( permissions ) )
				.putExtra( EXTRA_PUBLISH, publish );
		activity.startActivityForResult( intent, REQUEST_CODE );
	}
}
