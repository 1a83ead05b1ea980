/*
 * Turns the runtime's login call into an intent for FacebookAPILoginActivity. It unpacks the
 * permission strings and two flags from args and stores them as extras under the activity's
 * extrasId prefix. It then starts the activity from the runtime's own activity, and the login
 * outcome arrives later as status events.
 */
package com.elsarix.extension.facebookapi.functions;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.FacebookAPILoginActivity;

public class FacebookAPILoginFunction implements FREFunction
{
	public static final String TAG	=	FacebookAPIExtension.ID + "::" + FacebookAPILoginFunction.class.getSimpleName();

	
	/**
	 * Starts the login activity with the permissions (an array of strings), readOnly and
	 * reauthorise; the activity reports the outcome as events. It returns null.
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// args[0] must be an FREArray of strings, and args[1] and args[2] must be booleans. A
			// wrong type or too few arguments throws into the catch below, and no activity starts.
			FREArray permissionsArray 	= (FREArray) args[0];
			String[] permissions 		= new String[ permissionsArray.getLength() ];
			for (int i = 0; i < permissions.length; i++)
			{
				permissions[i] = permissionsArray.getObjectAt( i ).getAsString();
			}
			
			// The extra names are extrasId followed by .permissions, .readOnly or .reauthorise,
			// and the activity must read back exactly these keys.
			Intent intent = new Intent( context.getActivity(), FacebookAPILoginActivity.class )
				.putExtra( FacebookAPILoginActivity.extrasId + ".permissions", permissions )
				.putExtra( FacebookAPILoginActivity.extrasId + ".readOnly", args[1].getAsBool() )
				.putExtra( FacebookAPILoginActivity.extrasId + ".reauthorise", args[2].getAsBool() );
			context.getActivity().startActivity( intent );
		}
		catch (Exception e)
		{
			// Failures are only logged: no status event is sent, and the caller still gets null.
			Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
		}
		return null;
	}	

}
