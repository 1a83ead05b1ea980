package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

import java.util.Map;

/**
 * Stand-in for the tag manager SDK's ContainerHolder: holds the container loaded last, and tells its
 * listener when a refresh has loaded a new one. When the first load fails, its status says so and it
 * holds no container.
 */
public class ContainerHolder
{
	public interface ContainerAvailableListener
	{
		void onContainerAvailable( ContainerHolder containerHolder, String containerVersion );
	}

	private Container container;
	private ContainerAvailableListener listener;
	private final Status status;

	ContainerHolder( String containerId )
	{
		Map<String, String> values = TagManager.fetch( containerId );
		container = values == null ? null : new Container( containerId, values );
		status = new Status( values == null ? "no such container on the server" : null );
	}

	public Status getStatus()
	{
		return status;
	}

	public Container getContainer()
	{
		return container;
	}

	public void setContainerAvailableListener( ContainerAvailableListener listener )
	{
		this.listener = listener;
	}

	public void refresh()
	{
		// This loads at once on every call; the SDK refreshes asynchronously and throttles
		// refreshes.
		container = new Container( container.getContainerId(), TagManager.fetch( container.getContainerId() ) );
		if (listener != null) listener.onContainerAvailable( this, Long.toString( container.getLastRefreshTime() ) );
	}
}
