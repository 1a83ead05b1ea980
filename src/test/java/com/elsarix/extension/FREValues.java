/*
 * Test helpers that assemble argument lists, plain objects and arrays. All three pass each value
 * through fre, so helpers nest by handing one helper's result to another, such as
 * array(object(...)).
 */
package com.elsarix.extension;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

/**
 * Builds the arguments that the runtime hands a function: Strings, ints and booleans become
 * FREObjects; FREObjects pass as they are.
 */
public class FREValues
{
	public static FREObject[] args( Object... values ) throws Exception
	{
		FREObject[] args = new FREObject[values.length];
		for (int i = 0; i < values.length; i++) args[i] = fre( values[i] );
		return args;
	}

	public static FREObject object( Object... namesAndValues ) throws Exception
	{
		FREObject object = FREObject.newObject( "Object", null );
		// Arguments alternate name and value: object("id", "7", "allDay", false) sets two
		// properties. An odd count throws ArrayIndexOutOfBoundsException when the last name has no
		// value.
		for (int i = 0; i < namesAndValues.length; i += 2) object.setProperty( (String) namesAndValues[i], fre( namesAndValues[i + 1] ) );
		return object;
	}

	public static FREArray array( Object... items ) throws Exception
	{
		FREArray array = FREArray.newArray( items.length );
		for (int i = 0; i < items.length; i++) array.setObjectAt( i, fre( items[i] ) );
		return array;
	}

	private static FREObject fre( Object value ) throws Exception
	{
		if (value instanceof String) return FREObject.newObject( (String) value );
		if (value instanceof Integer) return FREObject.newObject( (Integer) value );
		if (value instanceof Boolean) return FREObject.newObject( (Boolean) value );
		// Any other value is cast to FREObject: null passes through as null, and a Long or Double
		// throws ClassCastException.
		return (FREObject) value;
	}
}
