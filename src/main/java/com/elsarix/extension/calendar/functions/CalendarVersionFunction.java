/*
 * Returns the extension's version constant from CalendarContext to the runtime as an FREObject.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;

public class CalendarVersionFunction implements FREFunction 
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarVersionFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs)
	{
		FREObject response = null;
		
		try
		{
			response = FREObject.newObject (CalendarContext.VERSION);
		} 
		catch (FREWrongThreadException e) { }
		
	    return response;
	}
}
