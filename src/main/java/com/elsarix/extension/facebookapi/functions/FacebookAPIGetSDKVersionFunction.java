/*
 * Returns the Facebook SDK version string to the AIR caller as an FREObject and logs both the
 * request and the value; the arguments passed in are ignored.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.FacebookSdk;

public class FacebookAPIGetSDKVersionFunction implements FREFunction
{
	public static final String TAG	=	FacebookAPIExtension.ID + "::" + FacebookAPIGetSDKVersionFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject response = null;
		try
		{
			Log.i( TAG, "Getting sdk version..." );

			// The version comes straight from the SDK with no caching, so each call asks the SDK
			// again.
			String version = FacebookSdk.getSdkVersion();
			Log.i( TAG, "Version: "+ version );
			
			// On any exception the caller receives null rather than an object, since response stays
			// unset.
			response = FREObject.newObject( version );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return response;
	}	

}
