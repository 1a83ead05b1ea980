/*
 * Exposes data-layer pushes to AIR. The first argument is an array naming the keys to copy, and
 * the second is an object whose properties with those names supply the values. The resulting map
 * is pushed through the manager.
 */
package com.elsarix.extension.googletagmanager.functions.datalayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googletagmanager.GoogleTagManagerContext;
import com.elsarix.extension.googletagmanager.util.FREUtils;

import java.util.HashMap;
import java.util.Map;

public class PushFunction implements FREFunction
{
	public static String TAG = PushFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result 	= null;

		try
		{
			GoogleTagManagerContext ctx = (GoogleTagManagerContext)context;
			if (ctx.v == false)
				return result;

			String[] keys = FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[0] );
			String key;
			String value;
			Map<String,Object> dataMap = new HashMap<String,Object>();
			// For example, keys ["event","page"] and an object {event:"view", page:"home"} produce
			// the map {event=view, page=home}; a repeated key simply overwrites the earlier entry.
			for (int i = 0; i < keys.length ; i++)
			{
				key = keys[i];
				// Each value is read as a string, so the map holds only String values even though
				// its type allows any Object.
				value = args[1].getProperty( key ).getAsString();	
			
				dataMap.put( key, value );
			}

			// The boolean from dataLayer_push is discarded, and this function returns null in
			// every case.
			ctx.manager().dataLayer_push( dataMap );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}
	
			
}
