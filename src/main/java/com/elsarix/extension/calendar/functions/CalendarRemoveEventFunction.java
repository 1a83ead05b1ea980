/*
 * Deletes the calendar event whose id arrives as the first argument, using the activity's content
 * resolver, and returns true when at least one row was removed; any failure is logged and returns
 * null.
 */
package com.elsarix.extension.calendar.functions;

import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;

public class CalendarRemoveEventFunction implements FREFunction 
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarRemoveEventFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i ( TAG, "call()" );
		
		FREObject response = null;
		
		try
		{
			int eventId = Integer.parseInt ( args[0].getAsString() );
			
			String[] selectionArgs = {
				Long.toString(eventId)
			};
			int n = context.getActivity().getContentResolver().delete(CalendarContract.Events.CONTENT_URI,"_id = ? ", selectionArgs);
			
			// When no event has that id, n is 0 and the result is false, which is distinct from
			// the null returned after an exception.
			response = FREObject.newObject ( (n>0) );
			
		}
		catch (Exception e)
		{
			Log.e ( TAG, String.format ( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
			e.printStackTrace();
		}	
		return response;
	}
}
