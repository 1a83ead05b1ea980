package com.elsarix.example;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.CalendarContract;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.providers.calendar.CalendarProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

/**
 * The example host: does the extension runtime's part, which cannot be had here, with Robolectric
 * as the Android host. Given an extension's FREExtension class, it loads the extension as the
 * runtime does, then reads one call a line from standard input, a function key and a JSON array
 * of its arguments, and prints what each call returns ("=> ") and each status event ("event ").
 */
@RunWith( RobolectricTestRunner.class )
public class ExtensionHost
{
	public static void main( String[] args )
	{
		// The test runner creates the class itself, so the extension's class name reaches host()
		// through a system property.
		System.setProperty( "extension", args[0] );
		Result result = JUnitCore.runClasses( ExtensionHost.class );
		// Traces go to standard error so that standard output holds only call results and events.
		for (Failure failure : result.getFailures()) System.err.println( failure.getTrace() );
		// Exit status is 0 only when the host test passed.
		System.exit( result.wasSuccessful() ? 0 : 1 );
	}


	@Test
	public void host() throws Exception
	{
		// The device's calendar provider, with one calendar (id 1)
		Robolectric.setupContentProvider( CalendarProvider.class, "com.android.calendar" );
		// The calendar inserted here is the provider's first row, which is why it gets id 1.
		ContentValues calendar = new ContentValues();
		calendar.put( CalendarContract.Calendars.ACCOUNT_NAME, "host" );
		calendar.put( CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Calendar" );
		RuntimeEnvironment.getApplication().getContentResolver().insert( CalendarContract.Calendars.CONTENT_URI, calendar );

		// The extension class needs a public no-argument constructor; the context is created only
		// after initialize has run.
		FREExtension extension = (FREExtension) Class.forName( System.getProperty( "extension" ) ).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext( "" );
		context.attach( Robolectric.buildActivity( Activity.class ).setup().get(),
				( code, level ) -> System.out.println( "event " + code + " " + level ) );
		Map<String, FREFunction> functions = context.getFunctions();

		BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
		for (String line; (line = in.readLine()) != null; )
		{
			// The key is split from the rest at the first run of whitespace. For example,
			// "getEvents [\"a\",\"b\",\"\"]" gives the key getEvents and its JSON. A blank line
			// leaves the key empty and is skipped.
			String[] call = line.trim().split( "\\s+", 2 );
			if (call[0].isEmpty()) continue;
			// A key with nothing after it is called with no arguments.
			JSONArray json = new JSONArray( call.length > 1 ? call[1] : "[]" );
			FREObject[] args = new FREObject[json.length()];
			for (int i = 0; i < args.length; i++) args[i] = toFREObject( json.get( i ) );
			FREFunction function = functions.get( call[0] );
			// An unknown key is reported and reading goes on. A null answer prints as "=> null".
			System.out.println( function == null ? "no function " + call[0] : "=> " + function.call( context, args ) );
		}
		// Both are disposed only once standard input ends, context first.
		context.dispose();
		extension.dispose();
	}


	// A JSON object becomes an "Object" with those properties, a JSON array an FREArray.
	private static FREObject toFREObject( Object json ) throws Exception
	{
		if (json instanceof JSONArray)
		{
			FREArray array = FREArray.newArray( ((JSONArray) json).length() );
			for (int i = 0; i < array.getLength(); i++) array.setObjectAt( i, toFREObject( ((JSONArray) json).get( i ) ) );
			return array;
		}
		if (json instanceof JSONObject)
		{
			FREObject object = FREObject.newObject( "Object", null );
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); )
			{
				String key = keys.next();
				object.setProperty( key, toFREObject( ((JSONObject) json).get( key ) ) );
			}
			return object;
		}
		if (json instanceof String) return FREObject.newObject( (String) json );
		if (json instanceof Boolean) return FREObject.newObject( (Boolean) json );
		if (json instanceof Integer) return FREObject.newObject( (Integer) json );
		if (json instanceof Long) return FREObject.newObject( (Long) json );
		// JSON null, fractions (which org.json gives as Double) and any other type become null.
		return null;
	}
}
