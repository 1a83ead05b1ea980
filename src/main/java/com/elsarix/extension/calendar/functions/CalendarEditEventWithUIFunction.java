/*
 * Opens the calendar app's editor for an existing event, given its ID as a string. It builds an
 * ACTION_EDIT intent on the event's URI. When the package declares
 * CalendarEditEventWithUIActivity, it stores the intent in CalendarContext.editEventWithUIIntent
 * and starts that activity; otherwise it starts the edit intent directly. It returns true once an
 * activity is started, and null on any exception, which is only logged.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.activities.CalendarEditEventWithUIActivity;

import java.util.List;

public class CalendarEditEventWithUIFunction implements FREFunction 
{
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarEditEventWithUIFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext ctx, FREObject[] args) 
	{
		Log.i( TAG, "call()" );
		
		FREObject result = null;
		
		try 
		{
			// Parsed as an int, so non-numeric text or an ID above Integer.MAX_VALUE throws and
			// the call returns null.
			int eventId = Integer.parseInt( args[0].getAsString());
			
			Uri 		uri 	= ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId );
			
			Intent intent = new Intent(Intent.ACTION_EDIT)
				.setData( uri );
			
			
			// If we have the activity, good, use it
			Intent editEventWithUIIntent = new Intent( ctx.getActivity(), CalendarEditEventWithUIActivity.class );
			PackageManager pm = ctx.getActivity().getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities( editEventWithUIIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER );
			if (activities.size() > 0)
			{
				// Set before startActivity, as in the add-with-UI path.
				CalendarContext.editEventWithUIIntent = intent;			
	
				ctx.getActivity().startActivity( editEventWithUIIntent );
			}
			else
			{
				// If we don't have the activity then we can still launch the
				// required UI directly
				ctx.getActivity().startActivity( intent );
			}
			
			
			result = FREObject.newObject( true ) ;
			
		} 
		catch (Exception e) 
		{
			Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
			e.printStackTrace();
		}
		
		return result;
	}
	
}
