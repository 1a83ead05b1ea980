/*
 * Returns the platform name held in CalendarContext.IMPLEMENTATION as an ActionScript string. If
 * the object cannot be created because the call is on the wrong thread, the exception is swallowed
 * and null is returned.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;

public class CalendarImplementationFunction implements FREFunction 
{
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarImplementationFunction.class.getSimpleName();

	
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		FREObject impl = null;
		try
		{
			impl = FREObject.newObject( CalendarContext.IMPLEMENTATION );
		} 
		catch ( FREWrongThreadException e )
		{
		}
	
		return impl;
	}

}
