package com.google.android.gms.tagmanager;

import java.util.Map;

/**
 * Stand-in for the tag manager SDK's Container: the values that the server held for its id when it
 * was last loaded or refreshed, and that time.
 */
public class Container
{
	private final String containerId;
	private final Map<String, String> values;
	private final long lastRefreshTime;

	Container( String containerId, Map<String, String> values )
	{
		this.containerId = containerId;
		this.values = values;
		this.lastRefreshTime = System.currentTimeMillis();
	}

	public String getContainerId()
	{
		return containerId;
	}

	public long getLastRefreshTime()
	{
		return lastRefreshTime;
	}

	/** The value for the key, or "" when the container has none. */
	public String getString( String key )
	{
		String value = values.get( key );
		return value == null ? "" : value;
	}
}
