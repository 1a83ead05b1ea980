package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's calendar provider (authority com.android.calendar), which is part of
 * the device: calendars, events, reminders and instances/when/<begin>/<end> on SQLite in memory.
 * An instance is one row per event that overlaps the range; recurrence is not expanded. It holds
 * only what it is given.
 */
public class CalendarProvider extends ContentProvider
{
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
		if (path.get( 0 ).equals( "instances" ))
		{
			// instances/when/<begin>/<end>: the events that overlap the range
			return db.query( "instances", projection, and( "begin <= ? AND end >= ?", selection ),
					args( new String[] { path.get( 3 ), path.get( 2 ) }, selectionArgs ), null, null, sortOrder );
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
		return null;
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
