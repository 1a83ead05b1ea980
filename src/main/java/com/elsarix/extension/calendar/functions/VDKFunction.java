package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarExtension;

public class VDKFunction implements FREFunction 
{
	public static String TAG = CalendarExtension.ID + "::" + VDKFunction.class.getSimpleName();
	
	
	/**
	 * The developer-key check, whose flag is CalendarContext.v. No key can be verified here, so
	 * none is accepted: v stays false and the answer is false.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject response = null;
		
		// Building the answer throws only when called off the runtime's thread.
		try
		{
			response = FREObject.newObject ( false );
		} 
		catch (FREWrongThreadException e) { }
		
	    return response;
	}
}
