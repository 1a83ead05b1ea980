/*
 * Exposes string lookups to AIR: it reads the container id from the first argument's containerId
 * property and the key from the second argument, then returns the manager's value as an FREObject
 * string.
 */
package com.elsarix.extension.googletagmanager.functions.container;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googletagmanager.GoogleTagManagerContext;
import com.elsarix.extension.googletagmanager.util.FREUtils;

public class StringForKeyFunction implements FREFunction
{
	public static String TAG = StringForKeyFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result 	= null;

		try
		{
			GoogleTagManagerContext ctx = (GoogleTagManagerContext)context;
			// When v is false, null is returned without any lookup.
			if (ctx.v == false)
				return result;
			
			String containerId 	= args[0].getProperty( "containerId" ).getAsString();
			String key 			= args[1].getAsString();
			
			String value = ctx.manager().container_stringForKey( containerId, key );
			
			// A container that has not finished opening gives an empty string here rather than
			// null; null comes back only after an exception or the v check.
			result 				= FREObject.newObject( value );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}
	
			
}
