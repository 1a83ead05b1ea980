/*
 * Wraps the Google Tag Manager API for one AIR context: it opens containers by id, answers string
 * lookups and refresh requests on them, and pushes maps into the shared data layer. Opening is
 * asynchronous. openContainer only starts the load, and the result callback later stores the
 * holder in _containers and sends an available or error status event back to AIR. Lookups and
 * refreshes only work after that callback has stored the matching holder. Later container changes
 * reach onContainerAvailable, which reports them as update events.
 */
package com.elsarix.extension.googletagmanager;

import com.adobe.fre.FREContext;
import com.elsarix.extension.googletagmanager.events.ContainerEvent;
import com.elsarix.extension.googletagmanager.events.ExtensionEvent;
import com.elsarix.extension.googletagmanager.util.FREUtils;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Map;

public class GoogleTagManager implements ContainerHolder.ContainerAvailableListener
{
	public static final String TAG = GoogleTagManager.class.getSimpleName();

	/**
	 * Inside the anonymous ResultCallback, this refers to the callback, so the outer instance is
	 * kept here in order to register it as the container listener.
	 */
	private final GoogleTagManager 	_this	= this;
	private FREContext				_context;
	/**
	 * Holders are added only after a successful load and are never removed; opening the same id
	 * twice adds a second holder, and lookups return the first one.
	 */
	private ArrayList<ContainerHolder> _containers;
	

	public GoogleTagManager( FREContext context )
	{
		_context 		= context;
		_containers 	= new ArrayList<ContainerHolder>();

		//verbose logging
		TagManager manager = TagManager.getInstance( _context.getActivity() );
		manager.setVerboseLoggingEnabled( true );
	}
	
	

	//	CONTAINERS
	
	public void openContainer( final String containerId )
	{
		FREUtils.log( TAG, String.format( "openContainer( %s )", containerId ) );
		
		int containerResourceId		= 0;
		
		TagManager manager 			= TagManager.getInstance( _context.getActivity() );
		PendingResult<ContainerHolder> pending = manager.loadContainerPreferNonDefault( containerId, containerResourceId );
		// The callback runs after openContainer has returned, so callers learn the outcome only
		// through status events, never through a return value.
		pending.setResultCallback( new ResultCallback<ContainerHolder>() 
		{
			@Override
			public void onResult( ContainerHolder containerHolder )
			{
				// A failed load holds no container: report it as an error, and keep no holder.
				if (!containerHolder.getStatus().isSuccess())
				{
					_context.dispatchStatusEventAsync( ExtensionEvent.ERROR, String.format( "openContainer( %s ): %s", containerId, containerHolder.getStatus().getStatusMessage() ) );
					return;
				}
				FREUtils.log( TAG, String.format( "container available: %s [%d]", containerHolder.getContainer().getContainerId(),  containerHolder.getContainer().getLastRefreshTime() ) );
				
				// Registering here routes later refreshes of this container to
				// onContainerAvailable.
				containerHolder.setContainerAvailableListener( _this );
				_containers.add( containerHolder );
				
				// The payload is the JSON text from ContainerEvent, for example
				// {"containerId":"X","lastRefreshTime":123}, or an empty string if formatting
				// failed.
				_context.dispatchStatusEventAsync( ContainerEvent.AVAILABLE, ContainerEvent.formatContainerForEvent( containerHolder.getContainer() ) );
			}			
		});
	}
	
	
	/**
	 * Retrieve a string value from the container
	 * @param containerId
	 * @param key
	 * @return 
	 */
	public String container_stringForKey( String containerId, String key )
	{
		FREUtils.log( TAG, String.format( "container_stringForKey( %s, %s )", containerId, key ) );
		
		ContainerHolder holder 	= getContainerHolder( containerId );
		if (holder != null)
		{
			return holder.getContainer().getString( key );
		}
		// An id that has not finished opening yields an empty string, which callers cannot tell
		// apart from a stored empty value.
		return "";
	}
	
	
	public void container_refresh( String containerId )
	{
		FREUtils.log( TAG, String.format( "container_refresh( %s )", containerId ) );
		
		ContainerHolder holder 	= getContainerHolder( containerId );
		// An unknown or not-yet-loaded id is ignored without any event.
		if (holder != null)
		{
			holder.refresh();
		}
	}
	

	
	//	DATALAYER
	
	public boolean dataLayer_push( Map<String,Object> update )
	{
		FREUtils.log( TAG, String.format( "dataLayer_push( %s )", update.toString() ) );
		
		TagManager manager 	= TagManager.getInstance( _context.getActivity() );
		DataLayer dataLayer = manager.getDataLayer();
		dataLayer.push( update );
		
		// The result is false in every case, and PushFunction does not read it.
		return  false;
	}
	
	
	
	
	//	UTILS
	
	private ContainerHolder getContainerHolder( String containerId )
	{
		for (ContainerHolder holder : _containers)
		{
			// The match is an exact, case-sensitive string comparison, checked in insertion order.
			if (holder.getContainer().getContainerId().equals( containerId ) == true)
			{
				return holder;
			}
		}
		return null;
	}

	
	
	//	CONTAINER LISTENER
	
	
	@Override
	public void onContainerAvailable( ContainerHolder containerHolder,
			String containerVersion )
	{
		FREUtils.log( TAG, String.format( "onContainerAvailable( %s, %s )", containerHolder.getContainer().getContainerId(), containerVersion ) );
		
		// The payload has the same JSON shape as the available event.
		_context.dispatchStatusEventAsync( ContainerEvent.UPDATE, ContainerEvent.formatContainerForEvent( containerHolder.getContainer() ) );
	}

	
}
