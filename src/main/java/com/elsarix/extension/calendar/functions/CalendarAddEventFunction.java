/*
 * Adds a calendar event without any UI. It reads the event fields from the ActionScript object and
 * parses its dates, then inserts a row into the provider's Events table. It then inserts one
 * reminder row per alarm, using the new event's ID. CalendarHelper turns the recurrence rules into
 * RRULE strings. The reminder inserts must come after the event insert, because they need the ID
 * taken from the returned URI.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.ExtensionEvent;
import com.elsarix.extension.calendar.util.CalendarHelper;
import com.elsarix.extension.calendar.util.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarAddEventFunction implements FREFunction 
{
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarAddEventFunction.class.getSimpleName();


	/**
	 * Inserts the event described by args[0] directly through the provider. It always returns null;
	 * a failure is logged and dispatched as an ExtensionEvent.ERROR with its message.
	 */
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) 
	{
		Log.i( TAG, "call()" );
		try 
		{
			FREObject		event		= args[0];
			
			// Parse dates into Java Dates
			
			String 			startDateString		= event.getProperty( "startDateString" ).getAsString();
			String			endDateString		= event.getProperty( "endDateString" ).getAsString();
			
			// Dates must carry a four-digit numeric offset such as +0100. Locale.UK fixes how the
			// pattern is read regardless of device locale. A string that does not fit throws
			// ParseException, which ends in the catch.
			SimpleDateFormat sdf	= new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );
			Date 			startDate 			= sdf.parse( startDateString );
			Date 			endDate 			= sdf.parse( endDateString );

			
			// Retrieve additional values
			
			String			title				= event.getProperty( "title" ).getAsString();
			String			location			= event.getProperty( "location" ).getAsString();
			String			notes				= event.getProperty( "notes" ).getAsString();			
			boolean			allDay				= event.getProperty( "allDay" ).getAsBool();

			// alarms
			FREArray 		alarms 				= (FREArray) event.getProperty( "alarms" );
			
			// calendarID
			long			calendarId			= 1;
			// An empty string keeps the default calendar 1. Non-numeric text throws
			// NumberFormatException.
			String 			calendarIdStr 		= event.getProperty( "calendarId" ).getAsString();
			if (calendarIdStr.length() > 0)
			{
				calendarId = Long.parseLong( calendarIdStr );
			}
			Log.i( TAG, String.format( "event.getProperty( calendarId )=%s calendarId=%d", calendarIdStr, calendarId ) );

			ContentResolver cr 		= ctx.getActivity().getContentResolver();
			ContentValues values 	= new ContentValues();
			// Both times are stored as epoch milliseconds; the offset parsed from the string has
			// already fixed the instant.
			values.put( CalendarContract.Events.DTSTART, 		startDate.getTime() );
			values.put( CalendarContract.Events.DTEND, 			endDate.getTime() );
			values.put( CalendarContract.Events.TITLE, 			title );
			values.put( CalendarContract.Events.EVENT_LOCATION, location );
			values.put( CalendarContract.Events.DESCRIPTION, 	notes );
			values.put( CalendarContract.Events.ALL_DAY, 		allDay ? 1 : 0 );
			// Set from the alarm count, so it agrees with the reminder rows inserted after the
			// event.
			values.put( CalendarContract.Events.HAS_ALARM, 		(alarms.getLength() > 0) );
			values.put( CalendarContract.Events.CALENDAR_ID, 	calendarId );
			// The device's default zone is stored, not the offset from the input string; the
			// instant is unchanged, only its local-time reading uses this zone.
			values.put( CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID() );
			
			FREArray 		recurrenceRules 	= (FREArray) event.getProperty( "recurrenceRules" ) ;
			// Every rule with a non-empty string writes the same RRULE key, so with two rules only
			// the last one is kept.
			for (int i=0; i<recurrenceRules.getLength(); ++i)
			{
				FREObject recurrence = recurrenceRules.getObjectAt( i );
				
				Recurrence r 		= new Recurrence();
				r.interval 			= recurrence.getProperty( "interval" ).getAsInt();
				r.frequency 		= recurrence.getProperty( "frequency" ).getAsString();
				r.endCount 			= recurrence.getProperty( "endCount" ).getAsInt();
				r.endDateString 	= recurrence.getProperty( "endDateString" ).getAsString();
				// An empty end date string leaves r.endDate unset for the conversion.
				if (r.endDateString.length() > 0)
				{ 
					r.endDate = sdf.parse( r.endDateString );
				}
				
				String rule = CalendarHelper.convertRecurrenceToRuleString( r );
				if (rule.length() > 0)
				{ 
					values.put( CalendarContract.Events.RRULE, rule );
					Log.i( TAG, String.format( "Added recurrence rule: %s", rule ) );
				}
			}
			
			
			// insert returns the new row's URI. If the provider returns null, the log line below
			// throws and the catch reports it.
			Uri 		eventUri 	= cr.insert( CalendarContract.Events.CONTENT_URI, values );
			Log.i( TAG, "Uri returned=>" + eventUri.toString() );
			
			// Retrieve the event ID
			long 		eventID 	= Long.parseLong( eventUri.getLastPathSegment() );
			
			
			// Add the alarms
			for (int i=0; i<alarms.getLength(); ++i)
			{
				FREObject alarm 			= alarms.getObjectAt( i );
				
				// offset is read as seconds relative to the start, negative for earlier. Dividing
				// by -60 and rounding gives minutes before: -900 gives 15. A positive offset such
				// as 300 gives -5.
				float offset 		= alarm.getProperty( "offset" ).getAsInt();
				int minutes 		= Math.round( offset * -1 / 60.0f );
				Log.i( TAG, String.format( "Alarm: minutes=%d", minutes ) );
				
				ContentValues reminders = new ContentValues();
				reminders.put( CalendarContract.Reminders.EVENT_ID, 	eventID );
				reminders.put( CalendarContract.Reminders.METHOD, 		CalendarContract.Reminders.METHOD_ALERT );
				reminders.put( CalendarContract.Reminders.MINUTES, 		minutes );
		
				// One alert reminder row per alarm, tied to eventID. If an insert here fails, the
				// event row already written stays in place.
				cr.insert( CalendarContract.Reminders.CONTENT_URI, reminders);
				
			}
			
			
			return null;
			
		} 
		catch (Exception e) 
		{
			Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
			e.printStackTrace();
			ctx.dispatchStatusEventAsync( ExtensionEvent.ERROR, e.getMessage() );
		}
		
		return null;
	}

}
