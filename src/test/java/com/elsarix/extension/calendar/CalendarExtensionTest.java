/*
 * Exercises the calendar extension through its function map, as the runtime would. setUp registers
 * a recording calendar provider, attaches a new context to a Robolectric activity with a listener
 * that keeps each event code, and inserts two calendars. Tests call functions by key with
 * FREValues arguments and check the returned FREObjects, the dispatched codes and the provider
 * state. addDentist is the shared fixture: it adds a recurring event and returns its id.
 */
package com.elsarix.extension.calendar;

import static com.elsarix.extension.FREValues.args;
import static com.elsarix.extension.FREValues.array;
import static com.elsarix.extension.FREValues.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.providers.calendar.CalendarProvider;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.activities.CalendarEditEventWithUIActivity;
import com.elsarix.extension.calendar.util.CalendarHelper;
import com.elsarix.extension.calendar.util.Recurrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith( RobolectricTestRunner.class )
public class CalendarExtensionTest
{
	/**
	 * A half-open search window covering March; the recurring fixture has exactly two occurrences
	 * inside it.
	 */
	private static final String MARCH = "2026-03-01T00:00:00+0000", APRIL = "2026-04-01T00:00:00+0000";

	/** The device's provider, keeping each cursor that it hands out. */
	public static class RecordingProvider extends CalendarProvider
	{
		/**
		 * Every cursor the provider hands out is kept, so a test can check afterwards that the
		 * code under test closed each one.
		 */
		final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
		{
			Cursor cursor = super.query( uri, projection, selection, selectionArgs, sortOrder );
			cursors.add( cursor );
			return cursor;
		}
	}

	private final List<String> events = new ArrayList<String>();
	private RecordingProvider provider;
	private Activity activity;
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp()
	{
		// Registered under the calendar authority before any insert, so the calendars and events
		// below land in this provider.
		provider = Robolectric.setupContentProvider( RecordingProvider.class, "com.android.calendar" );
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		context = new CalendarExtension().createContext( "" );
		// The listener keeps only the code and drops the level, so event assertions compare codes
		// alone.
		context.attach( activity, ( code, level ) -> events.add( code ) );
		functions = context.getFunctions();
		// The calendars are inserted in this order, so Work gets id 2, the calendarId the fixture
		// uses.
		for (String name : new String[] { "Home", "Work" })
		{
			ContentValues calendar = new ContentValues();
			calendar.put( CalendarContract.Calendars.ACCOUNT_NAME, "me" );
			calendar.put( CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name );
			activity.getContentResolver().insert( CalendarContract.Calendars.CONTENT_URI, calendar );
		}
	}

	private FREObject call( String key, Object... args ) throws Exception
	{
		// Strings, ints, booleans and FREObjects become arguments through FREValues.args; a key
		// missing from the map throws NullPointerException.
		return functions.get( key ).call( context, args( args ) );
	}

	private static FREObject event( String id, String start, String title, String calendarId, FREArray rules ) throws Exception
	{
		// The end is derived by swapping T09 for T10, so a start of 2026-03-10T09:00:00+0000 ends
		// at 10:00, one hour later. Each event carries one alarm at offset -900.
		return object( "id", id, "startDateString", start, "endDateString", start.replace( "T09", "T10" ), "title", title,
				"location", "Town", "notes", "", "allDay", false, "calendarId", calendarId,
				"alarms", array( object( "offset", -900 ) ), "recurrenceRules", rules );
	}

	private List<FREObject> found( FREObject result )
	{
		// result must be an FREArray; a null result throws here.
		List<FREObject> found = new ArrayList<FREObject>();
		FREArray array = (FREArray) result;
		for (int i = 0; i < array.getLength(); i++) found.add( array.getObjectAt( i ) );
		return found;
	}

	private int addDentist() throws Exception
	{
		// Every two weeks for five occurrences: 10 Mar, 24 Mar, 7 Apr, 21 Apr and 5 May 2026.
		FREArray rules = array( object( "interval", 2, "frequency", "weekly", "endCount", 5, "endDateString", "" ) );
		// An empty id marks a new event, and addEvent answers null.
		assertNull( call( "addEvent", event( "", "2026-03-10T09:00:00+0000", "Dentist", "2", rules ) ) );
		List<FREObject> found = found( call( "getEvents", MARCH, APRIL, "" ) );
		// Only 10 Mar and 24 Mar fall before APRIL, which gives two results.
		assertEquals( 2, found.size() );
		// The first occurrence's id is the one that updateEvent, removeEvent and editEventWithUI
		// accept.
		return found.get( 0 ).getProperty( "id" ).getAsInt();
	}

	@Test
	public void helperFunctionsAnswer() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.4", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}

	@Test
	public void keyCheckAcceptsNoKey() throws Exception
	{
		assertEquals( false, call( "vV2", "any-key" ).getAsBool() );
		// The context flag v stays false, not just the returned answer.
		assertEquals( false, ((CalendarContext) context).v );
	}

	@Test
	public void requestAccessDispatchesGranted() throws Exception
	{
		call( "requestAccess" );
		assertEquals( List.of( "access:granted" ), events );
	}

	@Test
	public void addedEventIsFoundWithItsAlarmAndRule() throws Exception
	{
		addDentist();
		// Filtering by Work's id "2" still finds both occurrences.
		List<FREObject> found = found( call( "getEvents", MARCH, APRIL, "2" ) );
		// The second occurrence keeps the one-hour span, shifted two weeks later.
		assertEquals( "2026-03-24T09:00:00+0000", found.get( 1 ).getProperty( "startDateString" ).getAsString() );
		assertEquals( "2026-03-24T10:00:00+0000", found.get( 1 ).getProperty( "endDateString" ).getAsString() );
		FREObject event = found.get( 0 );
		assertEquals( "Dentist", event.getProperty( "title" ).getAsString() );
		assertEquals( "2026-03-10T09:00:00+0000", event.getProperty( "startDateString" ).getAsString() );
		// The alarm offset and the rule's fields come back exactly as they were added.
		assertEquals( -900, ((FREArray) event.getProperty( "alarms" )).getObjectAt( 0 ).getProperty( "offset" ).getAsInt() );
		FREObject rule = ((FREArray) event.getProperty( "recurrenceRules" )).getObjectAt( 0 );
		assertEquals( "weekly", rule.getProperty( "frequency" ).getAsString() );
		assertEquals( 2, rule.getProperty( "interval" ).getAsInt() );
		assertEquals( 5, rule.getProperty( "endCount" ).getAsInt() );

		// Calendar "1" holds nothing.
		assertTrue( found( call( "getEvents", MARCH, APRIL, "1" ) ).isEmpty() );
		// June lies after the fifth occurrence on 5 May, so endCount stops the series.
		assertTrue( found( call( "getEvents", "2026-06-01T00:00:00+0000", "2026-07-01T00:00:00+0000", "" ) ).isEmpty() );
		// This check runs after every query above, so any cursor the extension left open fails the
		// test.
		for (Cursor cursor : provider.cursors) assertTrue( cursor.isClosed() );
	}

	@Test
	public void updateEventChangesAnExistingEventOnly() throws Exception
	{
		int id = addDentist();
		// The update passes an empty rules array, and afterwards the first event found carries the
		// new title and start.
		assertTrue( call( "updateEvent", event( "" + id, "2026-03-12T09:00:00+0000", "Doctor", "2", array() ) ).getAsBool() );
		FREObject event = found( call( "getEvents", MARCH, APRIL, "" ) ).get( 0 );
		assertEquals( "Doctor", event.getProperty( "title" ).getAsString() );
		assertEquals( "2026-03-12T09:00:00+0000", event.getProperty( "startDateString" ).getAsString() );

		// An id with no matching event answers false.
		assertEquals( false, call( "updateEvent", event( "999", "2026-03-12T09:00:00+0000", "Doctor", "2", array() ) ).getAsBool() );
	}

	@Test
	public void removeEventRemovesAnExistingEventOnly() throws Exception
	{
		int id = addDentist();
		// Removing the event drops every occurrence from the window.
		assertTrue( call( "removeEvent", "" + id ).getAsBool() );
		assertTrue( found( call( "getEvents", MARCH, APRIL, "" ) ).isEmpty() );
		// Removing the same id a second time answers false.
		assertEquals( false, call( "removeEvent", "" + id ).getAsBool() );
	}

	@Test
	public void addEventWithUIReportsSaveAndCancel() throws Exception
	{
		for (int resultCode : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED })
		{
			// The call only starts the helper activity. The test builds the helper from that
			// intent, and its setup runs onCreate, which launches the editor.
			call( "addEventWithUI", event( "", "2026-03-10T09:00:00+0000", "Dentist", "", array() ) );
			Intent started = shadowOf( activity ).getNextStartedActivity();
			assertEquals( CalendarAddEventWithUIActivity.class.getName(), started.getComponent().getClassName() );
			Activity helper = Robolectric.buildActivity( CalendarAddEventWithUIActivity.class, started ).setup().get();
			Intent editor = shadowOf( helper ).getNextStartedActivityForResult().intent;
			assertEquals( Intent.ACTION_INSERT, editor.getAction() );
			assertEquals( "Dentist", editor.getStringExtra( CalendarContract.Events.TITLE ) );
			// RESULT_OK maps to ui:save and RESULT_CANCELED to ui:cancel; the helper finishes in
			// both cases.
			shadowOf( helper ).receiveResult( editor, resultCode, null );
			assertTrue( helper.isFinishing() );
		}
		assertEquals( List.of( "ui:save", "ui:cancel" ), events );
	}

	@Test
	public void editEventWithUIReportsSaveAndDelete() throws Exception
	{
		int id = addDentist();
		for (boolean delete : new boolean[] { false, true })
		{
			assertTrue( call( "editEventWithUI", "" + id ).getAsBool() );
			Intent started = shadowOf( activity ).getNextStartedActivity();
			assertEquals( CalendarEditEventWithUIActivity.class.getName(), started.getComponent().getClassName() );
			Activity helper = Robolectric.buildActivity( CalendarEditEventWithUIActivity.class, started ).setup().get();
			Intent editor = shadowOf( helper ).getNextStartedActivityForResult().intent;
			assertEquals( Intent.ACTION_EDIT, editor.getAction() );
			// Deleting the event behind the editor's URI empties the helper's query, so ui:delete
			// wins even with RESULT_OK.
			if (delete) activity.getContentResolver().delete( editor.getData(), null, null );
			shadowOf( helper ).receiveResult( editor, Activity.RESULT_OK, null );
		}
		assertEquals( List.of( "ui:save", "ui:delete" ), events );
	}

	@Test
	public void getCalendarsListsTheCalendars() throws Exception
	{
		List<FREObject> calendars = found( call( "getCalendars" ) );
		assertEquals( 2, calendars.size() );
		assertEquals( "Work", calendars.get( 1 ).getProperty( "displayName" ).getAsString() );
		// Work, inserted second, is listed second with id 2.
		assertEquals( 2, calendars.get( 1 ).getProperty( "id" ).getAsInt() );
		// The base URI is the calendar authority with a trailing slash.
		assertEquals( "content://com.android.calendar/", CalendarHelper.getCalendarUriBase( activity ) );
	}

	@Test
	public void recurrenceRulesConvertBothWays()
	{
		Recurrence r = new Recurrence();
		r.frequency = "daily";
		r.endDate = new Date( 0 );
		// With no interval or count, endDate produces an UNTIL clause; the pattern checks only its
		// shape, not its digits.
		assertTrue( CalendarHelper.convertRecurrenceToRuleString( r ).matches( "FREQ=DAILY;UNTIL=\\d{8}T\\d{6};" ) );
		r.interval = 3;
		r.endCount = 4;
		// Interval 3 adds INTERVAL, and once endCount is set, COUNT takes the place of UNTIL even
		// though endDate is still set.
		assertEquals( "FREQ=DAILY;INTERVAL=3;COUNT=4;", CalendarHelper.convertRecurrenceToRuleString( r ) );

		Recurrence parsed = CalendarHelper.convertRuleStringToRecurrence( "FREQ=MONTHLY;UNTIL=20260401T120000;" );
		assertEquals( "monthly", parsed.frequency );
		// A rule without INTERVAL parses to interval 0.
		assertEquals( 0, parsed.interval );
		// Formatting endDate with the same pattern gives back the UNTIL text.
		assertEquals( "20260401T120000", new java.text.SimpleDateFormat( "yyyyMMdd'T'HHmmss" ).format( parsed.endDate ) );
	}

	@Test
	public void unparsableDateIsCaught() throws Exception
	{
		// An unparsable start date makes getEvents answer null.
		assertNull( call( "getEvents", "not a date", APRIL, "" ) );
		// A start lacking the T and the zone fails to parse in addEvent.
		call( "addEvent", event( "", "2026-03-10 09:00", "Dentist", "", array() ) );
		// Across both bad calls, exactly one error code arrives.
		assertEquals( List.of( "extension:error" ), events );
		// The failed add stored nothing.
		assertTrue( found( call( "getEvents", MARCH, APRIL, "" ) ).isEmpty() );
	}
}
