package com.google.android.gms.common.api;

/**
 * Stand-in for the tag manager SDK's Status: whether a load succeeded, and its message when it
 * failed.
 */
public class Status
{
	private final String statusMessage;

	/** A null message means success. */
	public Status( String statusMessage )
	{
		this.statusMessage = statusMessage;
	}

	public boolean isSuccess()
	{
		return statusMessage == null;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}
}
