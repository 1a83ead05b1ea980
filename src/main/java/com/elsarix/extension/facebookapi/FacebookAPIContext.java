/*
 * Exposes the login and SDK-version functions to the runtime and sends status events back. Both
 * dispatchEvent overloads end in dispatchStatusEventAsync; the four-argument one first packs its
 * strings into a JSON object.
 */
package com.elsarix.extension.facebookapi;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.facebookapi.functions.FacebookAPIGetSDKVersionFunction;
import com.elsarix.extension.facebookapi.functions.FacebookAPILoginFunction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FacebookAPIContext extends FREContext
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIContext.class.getSimpleName();
	
	
	@Override
	public void dispose()
	{
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map is built on each call, and its keys are the names callers use to reach each
		// function.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "getSDKVersion", 		new FacebookAPIGetSDKVersionFunction() );
		functionMap.put( "login", 				new FacebookAPILoginFunction() );

		return functionMap;
	}
	
	
	public void dispatchEvent( String code, String data )
	{
		dispatchStatusEventAsync( code, data );
	}
	
	
	/**
	 * Sends the code with a JSON object of those of error, message and details that are not null.
	 */
	public void dispatchEvent( String code, String error, String message, String details )
	{
		JSONObject data = new JSONObject();
		try
		{
			// putOpt skips null values, so a null error leaves no "error" key. For example, a
			// message alone gives {"message":"User cancelled"}.
			data.putOpt( "error", error );
			data.putOpt( "message", message );
			data.putOpt( "details", details );
		}
		catch (Exception e)
		{
			Log.e( TAG, String.format( "ERROR::%s", e.getMessage() ) );
		}
		// The event is sent even if filling the object failed, carrying whatever keys were added
		// before the exception.
		dispatchEvent( code, data.toString() );
	}
	
}
