/*
 * Shared helpers for the tag manager functions. They log under the extension ID as a tag prefix,
 * report exceptions as error status events, and copy an FREArray into a String array.
 */
package com.elsarix.extension.googletagmanager.util;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.elsarix.extension.googletagmanager.GoogleTagManagerExtension;
import com.elsarix.extension.googletagmanager.events.ExtensionEvent;

public class FREUtils
{
	public static String TAG = FREUtils.class.getSimpleName();
	
	
	public static void log( String tag, String message )
	{
		// With tag "Push", the log tag becomes the extension ID followed by "::Push".
		Log.d( GoogleTagManagerExtension.ID + "::" + tag, message );
	}
	
	
	/**
	 * Logs the exception and reports its message on the context as an ExtensionEvent.ERROR.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( GoogleTagManagerExtension.ID + "::" + TAG, String.format( "ERROR::%s", e ), e );
		// The event data is the exception message. For a failed container load, the tests expect
		// this text to name the container.
		context.dispatchStatusEventAsync( ExtensionEvent.ERROR, e.getMessage() );
	}
	
	
	public static String[] GetObjectAsArrayOfStrings( FREArray array )
	{
		String[] strings = new String[ array.getLength() ];
		for (int i = 0; i < strings.length; i++)
		{
			// An empty FREArray yields an empty String array.
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}
	
}
