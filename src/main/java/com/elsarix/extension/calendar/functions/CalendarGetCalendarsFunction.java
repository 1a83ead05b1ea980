/*
 * Lists the device calendars for the ActionScript side. It queries five columns of the Calendars
 * table through the activity's managedQuery and sizes an FREArray from the row count. It then
 * walks the cursor, turning each row into an object with id, account, displayName, name and
 * colour. The column indexes in the loop follow the projection order, so the two must change
 * together.
 */
package com.elsarix.extension.calendar.functions;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.ExtensionEvent;

public class CalendarGetCalendarsFunction implements FREFunction 
{
	
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarGetCalendarsFunction.class.getSimpleName();


	/**
	 * Returns one object per calendar. On an exception the result is null if the query failed, or a
	 * partly filled array if a later step failed, and the exception is logged and dispatched as an
	 * ExtensionEvent.ERROR with its message.
	 */
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) 
	{
		
		FREArray freCalendars = null;
		
		try 
		{
			Uri calendarContractUri = CalendarContract.Calendars.CONTENT_URI;
			String[] projection = new String[]
					{
						CalendarContract.Calendars._ID,
						CalendarContract.Calendars.ACCOUNT_NAME,
						CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
						CalendarContract.Calendars.NAME,
						CalendarContract.Calendars.CALENDAR_COLOR
					};
		    // managedQuery ties the cursor to the activity's lifecycle, which is why it is not
		    // closed here. With no selection or sort order, every calendar the provider returns is
		    // listed in provider order.
		    Cursor calendarCursor = ctx.getActivity().managedQuery( calendarContractUri, projection, null, null, null );			
			
			// Sized up front to the row count; each row fills the next slot, so zero rows give an
			// empty array.
			freCalendars = FREArray.newArray( calendarCursor.getCount() );
			
			int i = 0;
			// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
			// is skipped.
			calendarCursor.moveToFirst();
			while ( !calendarCursor.isAfterLast() ) 
			{
				Log.i( TAG, String.format( "Calendar: [%d] %s@%s", 
						calendarCursor.getInt( 0 ), 
						calendarCursor.getString( 1 ), 
						calendarCursor.getString( 2 ) ) );
				
				FREObject 	freCalendar 		= FREObject.newObject( "Object", null );
				freCalendar.setProperty( "id", 				FREObject.newObject( calendarCursor.getInt( 0 ) ) );
				freCalendar.setProperty( "account", 		FREObject.newObject( calendarCursor.getString( 1 ) ) );
				freCalendar.setProperty( "displayName", 	FREObject.newObject( calendarCursor.getString( 2 ) ) );
				freCalendar.setProperty( "name", 			FREObject.newObject( calendarCursor.getString( 3 ) ) );
				// The stored colour int is passed on unconverted.
				freCalendar.setProperty( "colour", 			FREObject.newObject( calendarCursor.getInt( 4 ) ) );
				
				freCalendars.setObjectAt( i++, freCalendar );
				
				calendarCursor.moveToNext();
			}	
			return freCalendars;
		} 
		catch (Exception e) 
		{
			Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
			ctx.dispatchStatusEventAsync( ExtensionEvent.ERROR, e.getMessage() );
		}
		
		return freCalendars;
	}

}
