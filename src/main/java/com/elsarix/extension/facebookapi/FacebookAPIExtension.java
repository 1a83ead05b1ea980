package com.elsarix.extension.facebookapi;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FacebookAPIExtension implements FREExtension
{
	/**
	 * Prefixes the log tags of this extension's classes.
	 */
	public static String 		ID = "com.elsarix.FacebookAPI";
	/**
	 * Holds the most recently created context, which the login activity reports to; cleared on
	 * dispose.
	 */
	public static FREContext 	context;
	
	
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String extId )
	{
		// Each new context replaces the stored one, so only the latest receives login reports.
		context = new FacebookAPIContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}

}
