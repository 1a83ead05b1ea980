package com.adobe.fre;

import java.util.Arrays;

/**
 * Stand-in for the extension runtime's FREArray: an array of FREObjects.
 */
public class FREArray extends FREObject
{
	private FREObject[] items;

	private FREArray( int length )
	{
		super( null, null );
		items = new FREObject[length];
	}

	public static FREArray newArray( int length ) throws FREWrongThreadException
	{
		return new FREArray( length );
	}

	public int getLength()
	{
		return items.length;
	}

	/** Cuts the array to the length, or pads it with nulls. */
	public void setLength( long length )
	{
		items = Arrays.copyOf( items, (int) length );
	}

	public FREObject getObjectAt( int index )
	{
		return items[index];
	}

	public void setObjectAt( int index, FREObject value )
	{
		items[index] = value;
	}

	@Override
	public String toString()
	{
		return Arrays.toString( items );
	}
}
