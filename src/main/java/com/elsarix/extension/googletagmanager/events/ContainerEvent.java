/*
 * Holds the container event codes and turns a container into the JSON text sent as the event
 * payload.
 */
package com.elsarix.extension.googletagmanager.events;

import com.google.android.gms.tagmanager.Container;

import org.json.JSONObject;

public class ContainerEvent
{
	public final static String AVAILABLE			= "container:available";
	public final static String UPDATE				= "container:update";

	public final static String REFRESH_BEGIN		= "container:refresh:begin";
	public final static String REFRESH_FAILED		= "container:refresh:failed";
	

	
	public static String formatContainerForEvent( Container container )
	{
		// If building the JSON throws, the empty default is returned, so callers always get a
		// string.
		String event = "";
		try 
		{
			JSONObject jsonObj = formatContainerAsJSON( container );
	        event = jsonObj.toString();	       
		}
		catch (Exception e) {}
		
		return event;
	}
	
	
	public static JSONObject formatContainerAsJSON( Container container ) throws Exception
	{
		JSONObject jsonObj = new JSONObject();
		// Produces, for example, {"containerId":"X","lastRefreshTime":123}.
		jsonObj.put( "containerId", 		container.getContainerId() );
		jsonObj.put( "lastRefreshTime",	 	container.getLastRefreshTime() );		
		return jsonObj;
	}
	
}
