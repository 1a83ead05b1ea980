/*
 * Native side of the AIR extension context: it maps string names to the function objects the
 * runtime calls, and holds static state shared with those functions. The add-with-UI and
 * edit-with-UI functions set the two static intents right before they start their own activities.
 * The implementation string is returned by CalendarImplementationFunction.
 */
package com.elsarix.extension.calendar;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.calendar.functions.CalendarAddEventFunction;
import com.elsarix.extension.calendar.functions.CalendarAddEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarEditEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarGetCalendarsFunction;
import com.elsarix.extension.calendar.functions.CalendarGetEventsFunction;
import com.elsarix.extension.calendar.functions.CalendarImplementationFunction;
import com.elsarix.extension.calendar.functions.CalendarIsSupportedFunction;
import com.elsarix.extension.calendar.functions.CalendarRemoveEventFunction;
import com.elsarix.extension.calendar.functions.CalendarRequestAccessFunction;
import com.elsarix.extension.calendar.functions.CalendarUpdateEventFunction;
import com.elsarix.extension.calendar.functions.CalendarVersionFunction;
import com.elsarix.extension.calendar.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

public class CalendarContext extends FREContext
{
	
	public static String 		VERSION			= "1.4";
	/**
	 * Wrapped and returned unchanged by CalendarImplementationFunction.
	 */
	public static String 		IMPLEMENTATION	= "Android";
	
	
	/**
	 * Intents used to launch the native calendar UI for adding/editing an event 
	 * when requested 
	 */
	public static Intent		addEventWithUIIntent	= null;
	public static Intent		editEventWithUIIntent	= null;
	
	public boolean v = false;	
		

	/**
	 * Empty, so the static intents are not cleared here and outlive this context.
	 */
	@Override
	public void dispose()
	{
		
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each call builds a new map with fresh function instances. The keys are the names the
		// ActionScript side calls by, so renaming one breaks that call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// Helper functions
		functionMap.put( "isSupported", 				new CalendarIsSupportedFunction() );
		functionMap.put( "version", 					new CalendarVersionFunction() );
		functionMap.put( "implementation", 				new CalendarImplementationFunction() );
		functionMap.put( "vV2",							new VDKFunction());
		
		// Main functionality
		functionMap.put( "requestAccess", 			new CalendarRequestAccessFunction() );
		functionMap.put( "getEvents", 				new CalendarGetEventsFunction() );
		functionMap.put( "addEvent",				new CalendarAddEventFunction() );
		functionMap.put( "addEventWithUI",			new CalendarAddEventWithUIFunction() );
		functionMap.put( "updateEvent",				new CalendarUpdateEventFunction() );
		functionMap.put( "removeEvent", 			new CalendarRemoveEventFunction() );
		functionMap.put( "editEventWithUI",			new CalendarEditEventWithUIFunction() );
		functionMap.put( "getCalendars", 			new CalendarGetCalendarsFunction() );


		return functionMap;
	}
	

}
