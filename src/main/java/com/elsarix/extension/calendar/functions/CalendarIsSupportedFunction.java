/*
 * Reports as an ActionScript boolean whether the device runs API level 14 (Ice Cream Sandwich) or
 * later, the level where CalendarContract appears. A wrong-thread exception is swallowed, and null
 * is returned instead.
 */
package com.elsarix.extension.calendar.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarExtension;

public class CalendarIsSupportedFunction implements FREFunction 
{
	
	public static String 		TAG = CalendarExtension.ID + "::" + CalendarIsSupportedFunction.class.getSimpleName();

	
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		FREObject supported = null;
		try
		{
			supported = FREObject.newObject( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH );
		} 
		catch ( FREWrongThreadException e )
		{
		}
	
		return supported;
	}

}
