/*
 * Mutable holder for one recurrence rule, filled by the update function and by CalendarHelper's
 * parser. Its defaults of empty strings, zeros and a null end date mark each field as unset.
 */
package com.elsarix.extension.calendar.util;

import java.util.Date;
import java.util.Locale;

public class Recurrence
{
	public int interval;
	public String frequency;
	public String endDateString;
	public int endCount;
	public Date endDate;
	
	public Recurrence()
	{
		interval = 0;
		frequency = "";
		endDateString = "";
		endCount = 0;
		endDate = null;
	}
	
	
	@Override
	public String toString()
	{
		return String.format ( Locale.UK, "%s,%d,%s,%d", frequency, interval, endDateString, endCount );
	}
}
