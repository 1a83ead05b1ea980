/*
 * Reads an event object from the runtime, parses its dates, text fields, calendar id and
 * recurrence rules into a ContentValues set, and writes that set over the existing event row with
 * the given id. Both dates must match the pattern with a numeric zone offset, or parsing throws
 * and the call returns null. Each recurrence rule is turned into an RRULE string by CalendarHelper
 * before the single update call, and the result is true when the update touched a row.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.util.CalendarHelper;
import com.elsarix.extension.calendar.util.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUpdateEventFunction implements FREFunction 
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarUpdateEventFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Log.i ( TAG, "call()" );
		
		FREObject response = null;
		
		try
		{
			FREObject fr_event      = args[0];
			
			int    eventId          = Integer.parseInt( fr_event.getProperty("id").getAsString() );
			Log.d ( TAG, String.format ( Locale.UK, "event id = %d", eventId ) );
			
			String startDateString  = fr_event.getProperty("startDateString").getAsString();
			String endDateString    = fr_event.getProperty("endDateString").getAsString();
			// The Z letter expects a numeric offset such as +0100; this same formatter is reused
			// below to parse each rule's end date.
			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
			Date start = format.parse ( startDateString );
			Date end   = format.parse ( endDateString );
			
			String title       = fr_event.getProperty("title").getAsString();
			String location    = fr_event.getProperty("location").getAsString();
			String notes       = fr_event.getProperty("notes").getAsString();
			boolean allDay     = fr_event.getProperty("allDay").getAsBool();
			// Calendar 1 is the fallback when calendarId is an empty string; a non-empty value
			// must parse as a long or the whole update fails.
			long calendarId    = 1;
			String id = fr_event.getProperty("calendarId").getAsString();
			if (id.length() > 0 ) calendarId   = Long.parseLong ( id );
			
			
			//
			// Event values
			//
			
			ContentValues values = new ContentValues();
			// Start and end are stored as epoch milliseconds, the form the Events table uses for
			// DTSTART and DTEND.
			values.put ( CalendarContract.Events.DTSTART, start.getTime() );
			values.put ( CalendarContract.Events.DTEND, end.getTime() );
			values.put ( CalendarContract.Events.ALL_DAY, allDay );
			values.put ( CalendarContract.Events.TITLE, title );
			values.put ( CalendarContract.Events.DESCRIPTION, notes );
			values.put ( CalendarContract.Events.EVENT_LOCATION, location );
			// Every update also sets availability to busy and access level to default, overwriting
			// whatever the event had before.
			values.put ( CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY );
			values.put ( CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT );
			values.put ( CalendarContract.Events.CALENDAR_ID, calendarId );
			
			
			//
			// Recurrence
			//			
			FREArray rules = (FREArray)fr_event.getProperty("recurrenceRules");		
			// Every rule writes the same RRULE key, and the helper's output always begins with
			// FREQ, so only the last rule survives; an empty array leaves RRULE out of the values,
			// so the update does not change that column.
			for (int i = 0; i < rules.getLength(); i++)
			{
				FREObject rule = rules.getObjectAt(i);
				Recurrence r = new Recurrence();
				r.interval      = rule.getProperty("interval").getAsInt();
				r.frequency     = rule.getProperty("frequency").getAsString();
				r.endCount      = rule.getProperty("endCount").getAsInt();
				r.endDateString = rule.getProperty("endDateString").getAsString();
				Log.d ( TAG, r.toString() );
				
				// An empty end date string leaves endDate null, so the helper can only emit COUNT
				// or no end at all.
				if (!"".equals(r.endDateString))
				{
					r.endDate = format.parse ( r.endDateString );
				}			
				String rruleString = CalendarHelper.convertRecurrenceToRuleString ( r );
				if (rruleString.length() > 0 )
				{
					values.put ( CalendarContract.Events.RRULE, rruleString );
					Log.d ( TAG, String.format ( "Added recurrence rule: %s", rruleString ) );
				}
			}
			
			
			//
			// Update the event
			//
			
			Uri uri = ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId );
			// Appending the id to the events URI targets that single row, which is why no
			// selection or selection arguments are passed.
			int numUpdated = context.getActivity().getContentResolver().update ( uri, values, null, null );
			Log.d ( TAG, String.format ( Locale.UK, "numUpdated=%d", numUpdated ) );
			
			response = FREObject.newObject ( (numUpdated>0) );
			
		}
		catch (Exception e)
		{
			// Any property, parse or resolver error ends up here, and null is returned.
			e.printStackTrace();
		}	

		return response;
	}
}
