/*
 * Forwards a prepared calendar editor intent and turns the editor's answer into a status event.
 * onCreate launches whatever calendarIntent returns. onActivityResult maps the result code through
 * statusEvent, dispatches that code on the extension's shared context and finishes. The edit
 * activity changes only those two hooks.
 */
package com.elsarix.extension.calendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.CalendarStatusEvent;

/**
 * Starts the calendar's editor with the intent stored in CalendarContext and reports its answer on
 * the extension's context: UI_SAVE for RESULT_OK, UI_CANCEL otherwise.
 */
public class CalendarAddEventWithUIActivity extends Activity
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarAddEventWithUIActivity.class.getSimpleName();
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Only request code 0 is used, so onActivityResult ignores requestCode. The intent is read
		// from a static field, so that field must be set before this activity is created.
		startActivityForResult( calendarIntent(), 0 );
	}
	
	
	protected Intent calendarIntent()
	{
		return CalendarContext.addEventWithUIIntent;
	}
	
	
	protected String statusEvent( int resultCode )
	{
		return resultCode == RESULT_OK ? CalendarStatusEvent.UI_SAVE : CalendarStatusEvent.UI_CANCEL;
	}
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		String code = statusEvent( resultCode );
		Log.i( TAG, code );
		// The event goes, with empty data, to whichever context the static
		// CalendarExtension.context holds when the editor returns.
		CalendarExtension.context.dispatchStatusEventAsync( code, "" );
		finish();
	}
}
