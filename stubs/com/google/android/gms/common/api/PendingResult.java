package com.google.android.gms.common.api;

/**
 * Stand-in for the tag manager SDK's PendingResult. The stand-in's results are ready at once, so
 * the callback is told as soon as it is set.
 */
public class PendingResult<R>
{
	private final R result;

	public PendingResult( R result )
	{
		this.result = result;
	}

	public void setResultCallback( ResultCallback<R> callback )
	{
		callback.onResult( result );
	}
}
