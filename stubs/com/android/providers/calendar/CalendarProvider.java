package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the device's calendar provider (authority com.android.calendar), which is part of
 * the device: calendars, events, reminders and instances/when/<begin>/<end> on SQLite in memory.
 * An instance is one row, in order of begin, per occurrence that overlaps the range; an RRULE's
 * FREQ, INTERVAL, COUNT and UNTIL are followed in the event's time zone. It holds only what it is
 * given.
 */
public class CalendarProvider extends ContentProvider
{
	private static final Map<String, Integer> FREQUENCIES = Map.of( "DAILY", Calendar.DAY_OF_MONTH, "WEEKLY",
			Calendar.WEEK_OF_YEAR, "MONTHLY", Calendar.MONTH, "YEARLY", Calendar.YEAR );

	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = new SQLiteOpenHelper( getContext(), null, null, 1 )
		{
			@Override
			public void onCreate( SQLiteDatabase db )
			{
				db.execSQL( "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, "
						+ "name TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1)" );
				db.execSQL( "CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT, "
						+ "description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER, hasAlarm INTEGER, eventTimezone TEXT, "
						+ "rrule TEXT, availability INTEGER, accessLevel INTEGER)" );
				db.execSQL( "CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method INTEGER, minutes INTEGER)" );
				// Each occurrence of a recurring event carries the event's own _id here, unlike
				// the device's provider, where each instance row has an _id of its own.
				db.execSQL( "CREATE VIEW instances AS SELECT events._id AS _id, dtstart AS begin, dtend AS end, events._id AS event_id, "
						+ "title, dtstart, dtend, eventLocation, description, allDay, calendar_id, eventTimezone, rrule, visible "
						+ "FROM events JOIN calendars ON calendar_id = calendars._id" );
			}

			@Override
			public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
			{
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
	{
		List<String> path = uri.getPathSegments();
		// The caller's sortOrder is dropped for instances; rows come in order of begin only when
		// begin is projected, whereas the device's provider sorts them by the order given.
		if (path.get( 0 ).equals( "instances" ))
		{
			// instances/when/<begin>/<end>: the occurrences that overlap the range
			return instances( Long.parseLong( path.get( 2 ) ), Long.parseLong( path.get( 3 ) ), projection,
					db.query( "instances", null, and( "begin <= ?", selection ), args( new String[] { path.get( 3 ) }, selectionArgs ), null, null, null ) );
		}
		return db.query( path.get( 0 ), projection, where( uri, selection ), whereArgs( uri, selectionArgs ), null, null, sortOrder );
	}

	@Override
	public Uri insert( Uri uri, ContentValues values )
	{
		return ContentUris.withAppendedId( uri, db.insertOrThrow( uri.getPathSegments().get( 0 ), null, values ) );
	}

	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
	{
		return db.update( uri.getPathSegments().get( 0 ), values, where( uri, selection ), whereArgs( uri, selectionArgs ) );
	}

	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs )
	{
		return db.delete( uri.getPathSegments().get( 0 ), where( uri, selection ), whereArgs( uri, selectionArgs ) );
	}

	@Override
	public String getType( Uri uri )
	{
		// Every URI gives a null type in this stub, while the device's provider answers a MIME
		// type for its tables.
		return null;
	}

	private static Cursor instances( long begin, long end, String[] projection, Cursor events )
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		while (events.moveToNext())
		{
			long start = events.getLong( events.getColumnIndexOrThrow( "begin" ) );
			long length = events.getLong( events.getColumnIndexOrThrow( "end" ) ) - start;
			TimeZone zone = TimeZone.getTimeZone( events.getString( events.getColumnIndexOrThrow( "eventTimezone" ) ) );
			Map<String, String> rule = new HashMap<String, String>();
			String rrule = events.getString( events.getColumnIndexOrThrow( "rrule" ) );
			for (String part : rrule == null ? new String[0] : rrule.split( ";" ))
			{
				String[] nameAndValue = part.split( "=", 2 );
				rule.put( nameAndValue[0], nameAndValue[1] );
			}
			int field = FREQUENCIES.getOrDefault( rule.get( "FREQ" ), Calendar.DAY_OF_MONTH );
			int interval = Integer.parseInt( rule.getOrDefault( "INTERVAL", "1" ) );
			int count = rrule == null ? 1 : Integer.parseInt( rule.getOrDefault( "COUNT", "0" ) );
			long until = rule.containsKey( "UNTIL" ) ? until( rule.get( "UNTIL" ), zone ) : Long.MAX_VALUE;

			Calendar occurrence = Calendar.getInstance( zone );
			for (int n = 0; count == 0 || n < count; n++)
			{
				occurrence.setTimeInMillis( start );
				occurrence.add( field, n * interval );
				long at = occurrence.getTimeInMillis();
				if (at > end || at > until) break;
				if (at + length < begin) continue;
				Object[] row = new Object[projection.length];
				for (int k = 0; k < row.length; k++)
				{
					int column = events.getColumnIndexOrThrow( projection[k] );
					row[k] = projection[k].equals( "begin" ) ? at : projection[k].equals( "end" ) ? at + length
							: events.getType( column ) == Cursor.FIELD_TYPE_INTEGER ? events.getLong( column ) : events.getString( column );
				}
				rows.add( row );
			}
		}
		events.close();
		int beginColumn = Arrays.asList( projection ).indexOf( "begin" );
		if (beginColumn >= 0) rows.sort( Comparator.comparingLong( row -> (Long) row[beginColumn] ) );
		MatrixCursor instances = new MatrixCursor( projection );
		for (Object[] row : rows) instances.addRow( row );
		return instances;
	}

	// UNTIL as yyyyMMdd'T'HHmmss, in the event's zone
	private static long until( String value, TimeZone zone )
	{
		SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd'T'HHmmss", Locale.UK );
		format.setTimeZone( zone );
		try
		{
			// Only the date-time form parses, as local time in the event's zone even with a
			// trailing Z; the device's provider also takes a date-only UNTIL and reads Z as UTC.
			return format.parse( value ).getTime();
		}
		catch (java.text.ParseException e)
		{
			throw new IllegalArgumentException( "UNTIL=" + value, e );
		}
	}

	// A URI <table>/<id> selects that row, besides the caller's selection.
	private static String where( Uri uri, String selection )
	{
		return uri.getPathSegments().size() > 1 ? and( "_id = ?", selection ) : selection;
	}

	private static String[] whereArgs( Uri uri, String[] selectionArgs )
	{
		return uri.getPathSegments().size() > 1 ? args( new String[] { uri.getLastPathSegment() }, selectionArgs ) : selectionArgs;
	}

	private static String and( String clause, String selection )
	{
		return selection == null ? clause : clause + " AND (" + selection + ")";
	}

	private static String[] args( String[] first, String[] selectionArgs )
	{
		if (selectionArgs == null) return first;
		String[] all = Arrays.copyOf( first, first.length + selectionArgs.length );
		System.arraycopy( selectionArgs, 0, all, first.length, selectionArgs.length );
		return all;
	}
}
