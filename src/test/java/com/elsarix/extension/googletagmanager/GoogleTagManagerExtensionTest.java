/*
 * Tests the tag manager functions against TagManager and its DataLayer under Robolectric. setUp
 * attaches a context that records each event as a code and level pair, and publishes container
 * GTM-1 with one value. The first test leaves context.v false and checks that the functions leave
 * no trace. The others set it, then check the events and the values read back through
 * container_stringForKey or the data layer.
 */
package com.elsarix.extension.googletagmanager;

import static com.elsarix.extension.FREValues.args;
import static com.elsarix.extension.FREValues.array;
import static com.elsarix.extension.FREValues.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREObject;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith( RobolectricTestRunner.class )
public class GoogleTagManagerExtensionTest
{
	private final List<String[]> events = new ArrayList<String[]>();
	private GoogleTagManagerContext context;
	private DataLayer dataLayer;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		context = (GoogleTagManagerContext) new GoogleTagManagerExtension().createContext( "" );
		context.attach( activity, ( code, level ) -> events.add( new String[] { code, level } ) );
		dataLayer = TagManager.getInstance( activity ).getDataLayer();
		// Values are published for GTM-1 only; GTM-2 has none, so opening it fails.
		TagManager.publish( "GTM-1", Map.of( "greeting", "hello" ) );
	}

	private FREObject call( String key, Object... args ) throws Exception
	{
		return context.getFunctions().get( key ).call( context, args( args ) );
	}

	private String stringForKey( String containerId, String key ) throws Exception
	{
		// The container is named by an object with a containerId property, and the key is the
		// second argument.
		return call( "container_stringForKey", object( "containerId", containerId ), key ).getAsString();
	}

	@Test
	public void functionsDoNothingBehindTheKeyCheck() throws Exception
	{
		call( "openContainer", "GTM-1" );
		// While v is false, the lookup answers null, not an empty string.
		assertNull( call( "container_stringForKey", object( "containerId", "GTM-1" ), "greeting" ) );
		call( "dataLayer_push", array( "locked" ), object( "locked", "yes" ) );
		assertTrue( events.isEmpty() );
		assertNull( dataLayer.get( "locked" ) );
	}

	@Test
	public void openContainerMakesItsValuesAvailable() throws Exception
	{
		context.v = true;
		// Before openContainer, a key reads as the empty string rather than null.
		assertEquals( "", stringForKey( "GTM-1", "greeting" ) );
		call( "openContainer", "GTM-1" );
		assertEquals( "container:available", events.get( 0 )[0] );
		JSONObject container = new JSONObject( events.get( 0 )[1] );
		assertEquals( "GTM-1", container.getString( "containerId" ) );
		// Only positivity is checked, since the refresh time depends on the clock.
		assertTrue( container.getLong( "lastRefreshTime" ) > 0 );
		assertEquals( "hello", stringForKey( "GTM-1", "greeting" ) );
		assertEquals( "", stringForKey( "GTM-1", "farewell" ) );
	}

	@Test
	public void openContainerReportsAFailedLoad() throws Exception
	{
		context.v = true;
		call( "openContainer", "GTM-2" );
		assertEquals( 1, events.size() );
		assertEquals( "extension:error", events.get( 0 )[0] );
		// The single event is an error whose text names the failed container.
		assertTrue( events.get( 0 )[1].contains( "GTM-2" ) );
		// A container that failed to load still answers empty strings.
		assertEquals( "", stringForKey( "GTM-2", "greeting" ) );
	}

	@Test
	public void refreshTakesTheServersNewValues() throws Exception
	{
		context.v = true;
		call( "openContainer", "GTM-1" );
		TagManager.publish( "GTM-1", Map.of( "greeting", "hi" ) );
		// Newly published values stay unseen until a refresh.
		assertEquals( "hello", stringForKey( "GTM-1", "greeting" ) );
		call( "container_refresh", object( "containerId", "GTM-1" ) );
		// The refresh adds a second event, container:update, naming the container; the new value
		// then reads through.
		assertEquals( "container:update", events.get( 1 )[0] );
		assertEquals( "GTM-1", new JSONObject( events.get( 1 )[1] ).getString( "containerId" ) );
		assertEquals( "hi", stringForKey( "GTM-1", "greeting" ) );
	}

	@Test
	public void pushPutsEachNamedPropertyIntoTheDataLayer() throws Exception
	{
		context.v = true;
		// The array names the properties to push; "other" is present in the object but stays out
		// of the data layer.
		call( "dataLayer_push", array( "event", "screen" ), object( "event", "open", "screen", "home", "other", "x" ) );
		assertEquals( "open", dataLayer.get( "event" ) );
		assertEquals( "home", dataLayer.get( "screen" ) );
		assertNull( dataLayer.get( "other" ) );

		// Naming a property the object lacks raises one error event and writes nothing.
		call( "dataLayer_push", array( "missing" ), object( "event", "open" ) );
		assertEquals( "extension:error", events.get( 0 )[0] );
		assertNull( dataLayer.get( "missing" ) );
	}
}
