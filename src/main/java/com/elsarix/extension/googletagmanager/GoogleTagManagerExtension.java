/*
 * Acts as the AIR entry point for the tag manager extension: createContext builds a
 * GoogleTagManagerContext and keeps it in the static context field, which dispose clears.
 */
package com.elsarix.extension.googletagmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleTagManagerExtension implements FREExtension
{
	public static String 		ID = "com.elsarix.GoogleTagManager";
	public static FREContext 	context;
	
	
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String extId )
	{
		context = new GoogleTagManagerContext();		
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}

}
