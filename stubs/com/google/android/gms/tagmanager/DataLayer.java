package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tag manager SDK's DataLayer: keeps what is pushed, later pushes over earlier.
 */
public class DataLayer
{
	private final Map<String, Object> values = new HashMap<String, Object>();

	public synchronized void push( Map<String, Object> update )
	{
		// The SDK merges nested maps; this replaces them.
		values.putAll( update );
	}

	public synchronized Object get( String key )
	{
		return values.get( key );
	}
}
