/*
 * Returns the event occurrences between two dates, optionally limited to one calendar. It parses
 * the range and queries the Instances table, which expands recurring events into one row per
 * occurrence. Rows are filtered by calendar ID in the loop rather than in the query. Each kept row
 * becomes an object with the event fields, a recurrence list rebuilt from the RRULE by
 * CalendarHelper, and alarms loaded by a second query on Reminders for that event ID. On an
 * exception the result is null or a partly filled array; it is logged and nothing is dispatched.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentResolver;
import android.database.Cursor;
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

public class CalendarGetEventsFunction implements FREFunction 
{
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarGetEventsFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext ctx, FREObject[] args) 
	{
		
		FREArray freEvents = null;
		Cursor cursor = null;
		
		try 
		{
			// args hold the from date, the to date and the calendar ID, all as strings; dates use
			// the same pattern the add functions parse.
			String 			fromDateString 			= args[0].getAsString();
			String 			toDateString 			= args[1].getAsString();

			Log.i( TAG, String.format( "Querying: %s -> %s", fromDateString, toDateString ) );
			
			SimpleDateFormat sdf	= new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );
			Date 			fromDate 			= sdf.parse( fromDateString );
			Date 			toDate 				= sdf.parse( toDateString );

			// calendarID
			int				calendarId			= -1;
			// An empty ID leaves -1, which turns the calendar filter off; otherwise only rows
			// whose CALENDAR_ID matches are kept.
			String 			calendarIdStr 		= args[2].getAsString();
			if (calendarIdStr.length() > 0)
			{
				calendarId = Integer.parseInt( calendarIdStr );
			}

			
			ContentResolver cr = ctx.getActivity().getContentResolver();
			
		    // The loop reads columns by position: 1 BEGIN, 2 END, 3 EVENT_ID, 4 TITLE, 7 location,
		    // 8 description, 9 ALL_DAY, 10 CALENDAR_ID and 12 RRULE. Reordering this array breaks
		    // those reads.
		    String[] 		proj 				= new String[] {
		    		CalendarContract.Instances._ID,
		    		CalendarContract.Instances.BEGIN,
		    		CalendarContract.Instances.END,
		    		CalendarContract.Instances.EVENT_ID,
		    		CalendarContract.Instances.TITLE,
		    		CalendarContract.Instances.DTSTART,
		    		CalendarContract.Instances.DTEND,
		    		CalendarContract.Instances.EVENT_LOCATION,
		    		CalendarContract.Instances.DESCRIPTION,
		    		CalendarContract.Instances.ALL_DAY,
		    		CalendarContract.Instances.CALENDAR_ID,
		    		CalendarContract.Instances.EVENT_TIMEZONE,
		    		CalendarContract.Instances.RRULE
		    };	
		    String[] 		alarmsProj		 	= new String[] {
		    		CalendarContract.Reminders._ID,
		    		CalendarContract.Reminders.EVENT_ID,
		    		CalendarContract.Reminders.METHOD,
		    		CalendarContract.Reminders.MINUTES
		    };
		    // The range is passed as epoch milliseconds and every occurrence overlapping it is
		    // returned. A recurring event therefore appears once per occurrence, each with the
		    // same event ID.
		    cursor 								= CalendarContract.Instances.query( cr, proj, fromDate.getTime(), toDate.getTime() );
			
			cursor.moveToFirst();
			// The array is sized from the unfiltered row count, and cut to the rows kept after the
			// loop.
			freEvents = FREArray.newArray( cursor.getCount() );
			int i = 0;
			while ( !cursor.isAfterLast() ) 
			{
				if ( calendarId != -1 )
				{
					// A skipped row still advances the cursor before continue, otherwise the loop
					// would never end.
					if (calendarId != cursor.getLong( 10 ))
					{
						cursor.moveToNext();
						continue;
					}
				}
				Log.i( TAG, String.format( "FOUND Event: [%d] %s", cursor.getLong( 3 ), cursor.getString( 4 ) ) );

				FREObject 	freEvent 		= FREObject.newObject( "Object", null );
				
				// Dates come from the instance BEGIN and END, so each occurrence reports its own.
				Date dtStart 	= new Date( cursor.getLong( 1 ) );
				Date dtEnd 		= new Date( cursor.getLong( 2 ) );
				
				long eventID = cursor.getLong( 3 );

				freEvent.setProperty( "id", 				FREObject.newObject( eventID ) );
				freEvent.setProperty( "calendarId", 		FREObject.newObject( cursor.getLong( 10 ) ) );
				freEvent.setProperty( "title", 				FREObject.newObject( cursor.getString( 4 ) ) );
				freEvent.setProperty( "location", 			FREObject.newObject( cursor.getString( 7 ) ) );
				freEvent.setProperty( "notes", 				FREObject.newObject( cursor.getString( 8 ) ) );
				freEvent.setProperty( "startDateString", 	FREObject.newObject( sdf.format( dtStart ) ) );
				freEvent.setProperty( "endDateString", 		FREObject.newObject( sdf.format( dtEnd ) ) );
				// ALL_DAY is stored as 1 or 0 and turned back into a boolean here.
				freEvent.setProperty( "allDay", 			FREObject.newObject( cursor.getInt( 9 ) == 1 ) );
				// url is always sent empty.
				freEvent.setProperty( "url", 				FREObject.newObject( "" ) );
				
				// recurrence rule
				String 		rrule			= cursor.getString( 12 );
				if ( rrule != null && rrule.length() > 0 )
				{
					// At most one recurrence object is returned, built from the single RRULE
					// column.
					FREArray 	freRecurrenceRules 	= FREArray.newArray( 1 );
					
					FREObject freRecurrence = FREObject.newObject( "Object", null );
				    
					Recurrence r = CalendarHelper.convertRuleStringToRecurrence( rrule );
					
					// Formatted with the same pattern, so the caller can read it the way it writes
					// input dates.
					if (r.endDate != null)
					{
						r.endDateString = sdf.format( r.endDate );
					}
					Log.d( TAG, r.toString() );
					freRecurrence.setProperty( "interval", 		FREObject.newObject( r.interval ) );
					freRecurrence.setProperty( "frequency", 	FREObject.newObject( r.frequency ) );
					freRecurrence.setProperty( "endCount", 		FREObject.newObject( r.endCount ) );
					if (r.endDateString != "")
					{
						freRecurrence.setProperty( "endDateString", FREObject.newObject( r.endDateString ) );
					}
					// notes carries the raw RRULE text alongside the parsed fields.
					freRecurrence.setProperty( "notes", 		FREObject.newObject( rrule ) );					
					
					freRecurrenceRules.setObjectAt( 0, freRecurrence );					
					freEvent.setProperty( "recurrenceRules", freRecurrenceRules );
				}
				else
				{
					freEvent.setProperty( "recurrenceRules", FREArray.newArray( 0 ) );
				}
				
				
				// Alarms
				Cursor alarms = cr.query( CalendarContract.Reminders.CONTENT_URI, alarmsProj, "event_id = ? ", 
						new String[] {Long.toString( eventID )}, null);
				alarms.moveToFirst();
				FREArray freAlarms = FREArray.newArray( alarms.getCount() );	
				int j = 0;
				while ( !alarms.isAfterLast() )
				{
					FREObject freAlarm 			= FREObject.newObject( "Object", null );
					// The inverse of the add conversion: minutes before become a negative offset
					// in seconds, so 15 gives -900.
					freAlarm.setProperty( "offset", FREObject.newObject( alarms.getInt( 3 ) * -1 * 60 ) );
					freAlarms.setObjectAt( j++, freAlarm );
					alarms.moveToNext();
				}
				// Closed right after use, so the cursors opened one per row do not accumulate.
				alarms.close();
				freEvent.setProperty( "alarms", freAlarms );
				
				
				freEvents.setObjectAt( i++, freEvent );
				
				cursor.moveToNext();
			}
			freEvents.setLength( i );
			

			return freEvents;
			
		} 
		catch (Exception e) 
		{
			Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
			e.printStackTrace();
		}
		finally
		{
			// Runs on both return paths, so the main cursor is closed whether the loop finished or
			// threw.
			if (cursor != null) cursor.close();
		}
		
		return freEvents;
	}

}
