/*
 * Entry point the AIR runtime uses for this extension: each createContext call builds a new
 * CalendarContext and keeps it in the static field, which dispose clears.
 */
package com.elsarix.extension.calendar;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CalendarExtension implements FREExtension
{
	
	public static String 			ID = "com.elsarix.calendar";

	public static FREContext 		context;
	
	
	@Override
	public FREContext createContext( String extId )
	{
		context = new CalendarContext();
		return context;
	}

	
	
	@Override
	public void dispose()
	{
		context = null;
	}
	


	@Override
	public void initialize()
	{
		
	}


}
