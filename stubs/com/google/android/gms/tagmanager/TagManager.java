package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tag manager SDK's TagManager, and for its server: the server holds for each
 * container id the values last published to it, and a container loads what the server holds.
 */
public class TagManager
{
	private static TagManager instance;
	private static final Map<String, Map<String, String>> server = new HashMap<String, Map<String, String>>();

	private final DataLayer dataLayer = new DataLayer();

	public static synchronized TagManager getInstance( Context context )
	{
		if (instance == null) instance = new TagManager();
		return instance;
	}

	/** What the container's owner publishes to the server for that id. */
	public static synchronized void publish( String containerId, Map<String, String> values )
	{
		server.put( containerId, new HashMap<String, String>( values ) );
	}

	/** What the server holds for the id, or null when it holds nothing, as a failed load. */
	static synchronized Map<String, String> fetch( String containerId )
	{
		Map<String, String> values = server.get( containerId );
		return values == null ? null : new HashMap<String, String>( values );
	}

	/** The stand-in logs nothing. */
	public void setVerboseLoggingEnabled( boolean enable )
	{
	}

	public DataLayer getDataLayer()
	{
		return dataLayer;
	}

	/** Loads the container from the server. With no default container (resource id 0), an id that
	 * the server doesn't hold fails to load. */
	public PendingResult<ContainerHolder> loadContainerPreferNonDefault( String containerId, int defaultContainerResourceId )
	{
		// The resource id is ignored; the SDK falls back to that default container when loading
		// fails.
		return new PendingResult<ContainerHolder>( new ContainerHolder( containerId ) );
	}
}
