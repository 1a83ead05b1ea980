package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the extension runtime's FREContext. The host hands the context its activity and
 * takes the status events that the context dispatches.
 */
public abstract class FREContext
{
	private Activity activity;
	private BiConsumer<String, String> host;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** What the host does when it loads the context. */
	public void attach( Activity activity, BiConsumer<String, String> host )
	{
		this.activity = activity;
		this.host = host;
	}

	public Activity getActivity()
	{
		return activity;
	}

	/** Hands the event to the host, on this thread. */
	public void dispatchStatusEventAsync( String code, String level )
	{
		// The runtime delivers it later, asynchronously.
		if (host != null) host.accept( code, level );
	}
}
