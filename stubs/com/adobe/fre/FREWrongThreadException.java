package com.adobe.fre;

/**
 * Stand-in for the extension runtime's FREWrongThreadException: an object used off the runtime's
 * thread.
 */
public class FREWrongThreadException extends Exception
{
}
