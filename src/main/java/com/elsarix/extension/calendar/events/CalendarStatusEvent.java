/*
 * Status event codes for access results and for the outcome of the native calendar editor.
 */
package com.elsarix.extension.calendar.events;

public class CalendarStatusEvent
{
	public static String ACCESS_GRANTED 	= "access:granted";
	public static String ACCESS_DENIED 		= "access:denied";
	
	public static String UI_SAVE 			= "ui:save";
	public static String UI_CANCEL 			= "ui:cancel";
	public static String UI_DELETE 			= "ui:delete";
	
}
