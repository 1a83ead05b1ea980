package com.google.android.gms.common.api;

/**
 * Stand-in for the tag manager SDK's ResultCallback: told the result of a PendingResult.
 */
public interface ResultCallback<R>
{
	void onResult( R result );
}
