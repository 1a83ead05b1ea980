/*
 * Opens the calendar app's insert screen prefilled with an event, instead of writing to the
 * provider. It parses the same fields as the direct add and packs them into an ACTION_INSERT
 * intent, with the RRULE from the recurrence list. If this package declares
 * CalendarAddEventWithUIActivity, the prepared intent goes into
 * CalendarContext.addEventWithUIIntent and that activity is started. Otherwise the insert intent
 * is started directly. The explicit intent carries no extras, so the static field set before the
 * start is the only hand-off.
 */
package com.elsarix.extension.calendar.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.ExtensionEvent;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.util.CalendarHelper;
import com.elsarix.extension.calendar.util.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarAddEventWithUIFunction implements FREFunction
{

	public static String	TAG	= CalendarExtension.ID + "::" + CalendarAddEventWithUIFunction.class.getSimpleName();

	/**
	 * Builds an insert intent from args[0] and opens the calendar editor. Nothing is written here;
	 * the user saves or cancels. It always returns null; a failure is dispatched as an
	 * ExtensionEvent.ERROR with its message.
	 */
	@Override
	public FREObject call( FREContext ctx, FREObject[] args )
	{
		Log.d( TAG, "call()" );

		try
		{
			FREObject event = args[0];

			// Parse dates into Java Dates
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );

			String startDateString = event.getProperty( "startDateString" ).getAsString();
			String endDateString = event.getProperty( "endDateString" ).getAsString();
			Date startDate = sdf.parse( startDateString );
			Date endDate = sdf.parse( endDateString );

			// Retrieve additional values
			String title = event.getProperty( "title" ).getAsString();
			String location = event.getProperty( "location" ).getAsString();
			String notes = event.getProperty( "notes" ).getAsString();
			boolean allDay = event.getProperty( "allDay" ).getAsBool();

			// calendarID
			long calendarId = 1;
			// An empty ID keeps the default calendar 1. Alarms are not read at all in this path,
			// so none reach the editor.
			String calendarIdStr = event.getProperty( "calendarId" ).getAsString();
			if ( calendarIdStr.length() > 0 )
			{
				calendarId = Long.parseLong( calendarIdStr );
			}
			Log.i(TAG, String.format("event.getProperty( calendarId )=%s calendarId=%d", calendarIdStr, calendarId));

			// ALL_DAY goes in here as a boolean extra, unlike the 1 or 0 column value of the
			// direct insert. Availability is set to busy and access level to default.
			Intent intent = new Intent( Intent.ACTION_INSERT ) //
					.setData( CalendarContract.Events.CONTENT_URI ) //
					.putExtra( CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime() ) //
					.putExtra( CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime() ) //
					.putExtra( CalendarContract.Events.ALL_DAY, allDay ) //
					.putExtra( CalendarContract.Events.TITLE, title ) //
					.putExtra( CalendarContract.Events.DESCRIPTION, notes ) //
					.putExtra( CalendarContract.Events.EVENT_LOCATION, location ) //
					.putExtra( CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY ) //
					.putExtra( CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT ) //
					.putExtra( CalendarContract.Events.CALENDAR_ID, calendarId ) //
					.putExtra( "finishActivityOnSaveCompleted", true );
			
			FREArray recurrenceRules = (FREArray) event.getProperty( "recurrenceRules" );
			// As in the direct add, each non-empty rule replaces the RRULE extra, so only the last
			// one is kept.
			for ( int i = 0; i < recurrenceRules.getLength(); ++i )
			{
				FREObject recurrence = recurrenceRules.getObjectAt( i );

				Recurrence r = new Recurrence();
				r.interval = recurrence.getProperty( "interval" ).getAsInt();
				r.frequency = recurrence.getProperty( "frequency" ).getAsString();
				r.endCount = recurrence.getProperty( "endCount" ).getAsInt();
				r.endDateString = recurrence.getProperty( "endDateString" ).getAsString();
				Log.d( TAG, r.toString() );
				if ( r.endDateString.length() > 0 )
				{
					r.endDate = sdf.parse( r.endDateString );
				}

				String rule = CalendarHelper.convertRecurrenceToRuleString( r );
				if ( rule.length() > 0 )
				{
					intent.putExtra( CalendarContract.Events.RRULE, rule );
					Log.i( TAG, String.format( "Added recurrence rule: %s", rule ) );
				}
			}
			
			

			// An explicit intent for this package's own activity. queryIntentActivities finds it
			// only if the manifest declares it, so the size of the result decides which path runs.
			Intent addEventWithUIIntent = new Intent( ctx.getActivity(), CalendarAddEventWithUIActivity.class );
			PackageManager pm = ctx.getActivity().getPackageManager();
			if ( pm.queryIntentActivities( addEventWithUIIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER ).size() > 0 )
			{
				// Stored before startActivity so the value is already in place when the activity
				// begins.
				CalendarContext.addEventWithUIIntent = intent;
				ctx.getActivity().startActivity( addEventWithUIIntent );
			}
			else
			{
				// Fallback: the insert intent goes straight to whichever calendar app handles it.
				ctx.getActivity().startActivity( intent );
			}

		}
		catch ( Exception e )
		{
			// Parse errors and a missing calendar app end here.
			Log.e( TAG, e.getMessage() );
			ctx.dispatchStatusEventAsync( ExtensionEvent.ERROR, e.getMessage() );
		}
		

		return null;
	}

}
