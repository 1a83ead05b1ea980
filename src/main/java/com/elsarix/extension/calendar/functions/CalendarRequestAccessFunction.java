/*
 * Answers a calendar access request by dispatching an ACCESS_GRANTED status event asynchronously
 * at once, with no permission check or prompt in this code; the call itself always returns null.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.events.CalendarStatusEvent;

public class CalendarRequestAccessFunction implements FREFunction 
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarRequestAccessFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		context.dispatchStatusEventAsync ( CalendarStatusEvent.ACCESS_GRANTED, "" );
		return null;
	}
}
