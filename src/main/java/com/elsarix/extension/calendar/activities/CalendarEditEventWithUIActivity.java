package com.elsarix.extension.calendar.activities;

import android.content.Intent;
import android.database.Cursor;

import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.events.CalendarStatusEvent;

/**
 * Starts the calendar's editor on the event in CalendarContext.editEventWithUIIntent; reports
 * UI_DELETE when the event no longer exists afterwards, else as the add activity does.
 */
public class CalendarEditEventWithUIActivity extends CalendarAddEventWithUIActivity
{
	@Override
	protected Intent calendarIntent()
	{
		return CalendarContext.editEventWithUIIntent;
	}
	
	
	@Override
	protected String statusEvent( int resultCode )
	{
		// The event is looked up again after the editor closes; if no row is found, the user
		// deleted it.
		Cursor event = getContentResolver().query( calendarIntent().getData(), null, null, null, null );
		// A null cursor counts as deleted too.
		boolean deleted = event == null || event.getCount() == 0;
		if (event != null) event.close();
		// A result code is consulted only when the event still exists.
		return deleted ? CalendarStatusEvent.UI_DELETE : super.statusEvent( resultCode );
	}
}
