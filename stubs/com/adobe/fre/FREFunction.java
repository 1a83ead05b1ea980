package com.adobe.fre;

/**
 * Stand-in for the extension runtime's FREFunction: one function that the runtime calls by its key.
 */
public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
