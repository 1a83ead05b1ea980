package com.adobe.fre;

/**
 * Stand-in for the extension runtime's FREExtension (the runtime is served by no registry): what
 * the runtime loads, initialises and asks for a context.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
