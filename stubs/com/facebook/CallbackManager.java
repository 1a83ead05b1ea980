package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the sign-in SDK's CallbackManager: turns the sign-in screen's answer into a call on
 * the registered callback.
 */
public class CallbackManager
{
	private FacebookCallback<LoginResult> callback;

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}

	public void setCallback( FacebookCallback<LoginResult> callback )
	{
		this.callback = callback;
	}

	/** Answers false for a result that is not the sign-in screen's. */
	public boolean onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if (requestCode != LoginManager.REQUEST_CODE || callback == null) return false;
		String error = data == null ? null : data.getStringExtra( LoginManager.EXTRA_ERROR );
		// Unlike the SDK's, this LoginResult holds no access token.
		if (error != null) callback.onError( new FacebookException( error ) );
		else if (resultCode == Activity.RESULT_OK) callback.onSuccess( new LoginResult() );
		else callback.onCancel();
		return true;
	}
}
