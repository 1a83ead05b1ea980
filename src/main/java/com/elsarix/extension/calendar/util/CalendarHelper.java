/*
 * Static helpers for the calendar functions. One probes which calendar content provider authority
 * the device answers to. Two others convert between a Recurrence object and an RRULE string of the
 * form FREQ=...;INTERVAL=...;COUNT=... or UNTIL=.... The conversions are not exact inverses:
 * building the string upper-cases the frequency, parsing lower-cases it, and parsing never fills
 * endDateString.
 */
package com.elsarix.extension.calendar.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.elsarix.extension.calendar.CalendarExtension;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CalendarHelper 
{

	private static String TAG = CalendarExtension.ID + "::" + CalendarHelper.class.getSimpleName();

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  HELPERS    
	///////////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Attempts to find the base URI for the Calendar application on this device
	 */
	public static String getCalendarUriBase( Activity act ) 
	{
	    String calendarUriBase = null;
	    Uri calendars = Uri.parse( "content://calendar/calendars" );
	    Cursor managedCursor = null;
	    try 
	    {
	        managedCursor = act.managedQuery( calendars, null, null, null, null );
	    } 
	    catch ( Exception e ) 
	    {
	       e.printStackTrace();
	    }
	    if ( managedCursor != null ) {
	        calendarUriBase = "content://calendar/";
	    } else {
	        calendars = Uri.parse( "content://com.android.calendar/calendars" );
	        try 
	        {
	            managedCursor = act.managedQuery( calendars, null, null, null, null );
	        } 
	        catch ( Exception e ) 
	        {
	            e.printStackTrace();
	        }
	        if ( managedCursor != null ) 
	        {
	            calendarUriBase = "content://com.android.calendar/";
	        }
	    }
	    return calendarUriBase;
	}
	
	
	public static String convertRecurrenceToRuleString( Recurrence recurrence )
	{
		Log.d ( TAG, String.format ( Locale.UK, "convertRecurrenceToRuleString( %d, %s, %s, %d )",
				recurrence.interval,
				recurrence.frequency,
				recurrence.endDateString,
				recurrence.endCount ) );
		
		// For example, frequency "weekly", interval 2 and endCount 5 give
		// FREQ=WEEKLY;INTERVAL=2;COUNT=5;. FREQ is always written, so the result is never empty
		// even when frequency is blank.
		String rrule = String.format ( Locale.UK, "FREQ=%s;", recurrence.frequency.toUpperCase(Locale.UK) );
		if (recurrence.interval != 0)
		{
			rrule += String.format ( Locale.UK, "INTERVAL=%d;", recurrence.interval );
		}
		// COUNT wins when both are set; UNTIL is written only when endCount is zero or negative
		// and an end date exists.
		if (recurrence.endCount > 0)
		{
			rrule += String.format ( Locale.UK, "COUNT=%d;",  recurrence.endCount );
		}
		else
		if (recurrence.endDate != null)
		{
			// UNTIL is formatted in the device's default time zone, with no trailing Z.
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd'T'HHmmss", Locale.UK );
			rrule += String.format ( Locale.UK, "UNTIL=%s;", format.format(recurrence.endDate) );
		}
		return rrule;
	}
	
	
	public static Recurrence convertRuleStringToRecurrence ( String rruleString )
	{
		Recurrence recurrence = new Recurrence();
		
		// Parts are split on semicolons and then on equals signs. Keys other than the four
		// checked, such as BYDAY, are ignored. An UNTIL value that fails to parse leaves endDate
		// null.
		String[] params = rruleString.split(";");
		for (int i = 0; i < params.length; i++ )
		{
			String[] options = params[i].split("=");
			if (options[0].contains("FREQ"))
			{
				recurrence.frequency = options[1].toLowerCase(Locale.UK);
			}
			else if (options[0].contains("INTERVAL"))
			{
				// A non-numeric INTERVAL or COUNT value throws NumberFormatException out to the
				// caller.
				recurrence.interval = Integer.parseInt(options[1]);
			}
			else if (options[0].contains("COUNT"))
			{
				recurrence.endCount = Integer.parseInt(options[1]);
			}
			else if (options[0].contains("UNTIL"))
			{
				SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd'T'HHmmss", Locale.UK );
				try 
				{
					recurrence.endDate = format.parse( options[1] );
				} 
				catch (Exception e) { }
			}
		}
		
		Log.d ( TAG, recurrence.toString() );
		return recurrence;
	}
	
	
	
}
