package com.google.android.gms.tagmanager;

/**
 * Stand-in for the tag manager SDK's ContainerHolder: holds the container loaded last, and tells its
 * listener when a refresh has loaded a new one.
 */
public class ContainerHolder
{
	public interface ContainerAvailableListener
	{
		void onContainerAvailable( ContainerHolder containerHolder, String containerVersion );
	}

	private Container container;
	private ContainerAvailableListener listener;

	ContainerHolder( String containerId )
	{
		container = new Container( containerId );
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
		container = new Container( container.getContainerId() );
		if (listener != null) listener.onContainerAvailable( this, Long.toString( container.getLastRefreshTime() ) );
	}
}
