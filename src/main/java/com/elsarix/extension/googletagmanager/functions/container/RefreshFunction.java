/*
 * Exposes container refresh to AIR: it reads the containerId property of the first argument object
 * and asks the manager to refresh that container.
 */
package com.elsarix.extension.googletagmanager.functions.container;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googletagmanager.GoogleTagManagerContext;
import com.elsarix.extension.googletagmanager.util.FREUtils;

public class RefreshFunction implements FREFunction
{
	public static String TAG = RefreshFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result 	= null;

		try
		{
			GoogleTagManagerContext ctx = (GoogleTagManagerContext)context;
			if (ctx.v == false)
				return result;
			
			// The first argument is an object carrying containerId, not the plain id string that
			// OpenContainerFunction takes.
			String containerId = args[0].getProperty( "containerId" ).getAsString();
			
			ctx.manager().container_refresh( containerId );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		// The result is always null, and any exception goes to FREUtils.handleException.
		return result;
	}
	
			
}
