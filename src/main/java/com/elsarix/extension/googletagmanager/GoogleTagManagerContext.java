package com.elsarix.extension.googletagmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.googletagmanager.functions.OpenContainerFunction;
import com.elsarix.extension.googletagmanager.functions.container.RefreshFunction;
import com.elsarix.extension.googletagmanager.functions.container.StringForKeyFunction;
import com.elsarix.extension.googletagmanager.functions.datalayer.PushFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Context handed to the runtime. Its getFunctions maps each callable name to its handler.
 */
public class GoogleTagManagerContext extends FREContext
{
	/**
	 * The developer-key flag: the functions do nothing while it is false.
	 */
	public boolean v = false;
	
	/**
	 * Null until manager() is first called.
	 */
	private GoogleTagManager _manager = null;
	
	
	/**
	 * The manager is made on first use, once the runtime has handed this context its activity.
	 */
	public GoogleTagManager manager()
	{
		// Not synchronized. The manager is made once per context and kept for its lifetime, and
		// dispose does not clear it.
		if (_manager == null)
		{
			_manager = new GoogleTagManager( this );
		}
		return _manager;
	}
	
	
	@Override
	public void dispose()
	{
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map with new handlers on each call. The "container_" and "dataLayer_" prefixes
		// belong to the key names callers use.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "openContainer", 			new OpenContainerFunction() );
		functionMap.put( "container_stringForKey", 	new StringForKeyFunction() );
		functionMap.put( "container_refresh", 		new RefreshFunction() );
		functionMap.put( "dataLayer_push", 			new PushFunction() );

		return functionMap;
	}
	
}
