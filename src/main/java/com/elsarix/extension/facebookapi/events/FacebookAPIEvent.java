/*
 * Status-event codes for the login flow. In the tests, the session codes follow a readOnly login
 * that is not reauthorising, and the permission codes follow the reverse.
 */
package com.elsarix.extension.facebookapi.events;

public class FacebookAPIEvent
{
	public static String SESSION_OPEN_ERROR 				= "session:open:error";
	public static String SESSION_OPEN_CANCELLED 			= "session:open:cancelled";
	
	public static String REQUEST_PERMISSIONS_ERROR 		= "request:permissions:error";
	public static String REQUEST_PERMISSIONS_CANCELLED 	= "request:permissions:cancelled";
	public static String REQUEST_PERMISSIONS_COMPLETED 	= "request:permissions:completed";
	
}
