/*
 * Holds the event code dispatched for failures, such as a failed container load.
 */
package com.elsarix.extension.googletagmanager.events;

public class ExtensionEvent
{
	public static String ERROR		= "extension:error";
}
