/*
 * Exposes container opening to AIR: it takes the container id string from the first argument and
 * asks the context's manager to open it.
 */
package com.elsarix.extension.googletagmanager.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googletagmanager.GoogleTagManagerContext;
import com.elsarix.extension.googletagmanager.util.FREUtils;

public class OpenContainerFunction implements FREFunction
{
	public static String TAG = OpenContainerFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result 	= null;

		try
		{
			GoogleTagManagerContext ctx = (GoogleTagManagerContext)context;
			// When v is false, nothing is opened and null is returned.
			if (ctx.v == false)
				return result;

			String containerId 	= args[0].getAsString();
			
			ctx.manager().openContainer( containerId );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		// The result is null in every case, because the outcome arrives later as a status event.
		return result;
	}
	
			
}
