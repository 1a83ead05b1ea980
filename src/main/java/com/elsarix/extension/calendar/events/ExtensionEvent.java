/*
 * Holds the event code several functions dispatch when a call fails.
 */
package com.elsarix.extension.calendar.events;

public class ExtensionEvent {
	public static String ERROR 				= "extension:error";
}
