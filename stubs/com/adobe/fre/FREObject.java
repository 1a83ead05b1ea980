package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the extension runtime's FREObject: a String, int, long or boolean value, or an
 * "Object" with named properties. A value read as another type throws ClassCastException.
 */
public class FREObject
{
	private final Object value;
	private final Map<String, FREObject> properties;

	FREObject( Object value, Map<String, FREObject> properties )
	{
		this.value = value;
		this.properties = properties;
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( long value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value, null );
	}

	/** Only the class "Object" is known here. */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		if (!"Object".equals( className )) throw new IllegalArgumentException( "Unknown class: " + className );
		return new FREObject( null, new LinkedHashMap<String, FREObject>() );
	}

	/**
	 * The getters here declare no checked exceptions, unlike the runtime's FREObject, whose
	 * getters declare FRETypeMismatchException, FREInvalidObjectException and
	 * FREWrongThreadException.
	 */
	public String getAsString()
	{
		return (String) value;
	}

	public int getAsInt()
	{
		return ((Number) value).intValue();
	}

	public boolean getAsBool()
	{
		return (Boolean) value;
	}

	public FREObject getProperty( String name )
	{
		if (properties == null || !properties.containsKey( name )) throw new IllegalArgumentException( "No property: " + name );
		return properties.get( name );
	}

	public void setProperty( String name, FREObject value )
	{
		properties.put( name, value );
	}

	/** The value as JSON, as the host prints it. */
	@Override
	public String toString()
	{
		if (value instanceof String) return org.json.JSONObject.quote( (String) value );
		if (properties == null) return String.valueOf( value );
		StringBuilder json = new StringBuilder( "{" );
		for (Map.Entry<String, FREObject> property : properties.entrySet())
		{
			if (json.length() > 1) json.append( ',' );
			json.append( org.json.JSONObject.quote( property.getKey() ) ).append( ':' ).append( property.getValue() );
		}
		return json.append( '}' ).toString();
	}
}
