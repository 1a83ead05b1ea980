/*
 * Drives the login flow end to end under Robolectric. logIn calls the login function and builds
 * the activity it started, and answer plays the sign-in screen's result back into that activity.
 * Each test then checks the status events, recorded as code and level joined by a space.
 */
package com.elsarix.extension.facebookapi;

import static com.elsarix.extension.FREValues.args;
import static com.elsarix.extension.FREValues.array;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.adobe.fre.FREContext;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class FacebookAPIExtensionTest
{
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		context = new FacebookAPIExtension().createContext( "" );
		context.attach( activity, ( code, level ) -> events.add( code + " " + level ) );
	}

	/** Calls login as the runtime does and opens the login activity from the intent it sent. */
	private Activity logIn( boolean readOnly, boolean reauthorise ) throws Exception
	{
		// Permissions ["email"], then readOnly and reauthorise as booleans: the argument order the
		// function reads.
		context.getFunctions().get( "login" ).call( context, args( array( "email" ), readOnly, reauthorise ) );
		Intent started = shadowOf( activity ).getNextStartedActivity();
		assertEquals( FacebookAPILoginActivity.class.getName(), started.getComponent().getClassName() );
		return Robolectric.buildActivity( FacebookAPILoginActivity.class, started ).setup().get();
	}

	/** Plays the sign-in screen's answer. */
	private void answer( Activity login, int resultCode, String error )
	{
		Intent screen = shadowOf( login ).getNextStartedActivityForResult().intent;
		assertEquals( LoginManager.ACTION_LOGIN, screen.getAction() );
		// The permission list reaches the sign-in screen unchanged.
		assertEquals( List.of( "email" ), screen.getStringArrayListExtra( LoginManager.EXTRA_PERMISSIONS ) );
		// The result always carries EXTRA_ERROR. A null value means a plain cancel, while a string
		// turns the outcome into an error whose text becomes the event message.
		shadowOf( login ).receiveResult( screen, resultCode, new Intent().putExtra( LoginManager.EXTRA_ERROR, error ) );
		assertTrue( login.isFinishing() );
	}

	@Test
	public void sdkVersionComesBack() throws Exception
	{
		assertEquals( FacebookSdk.getSdkVersion(), context.getFunctions().get( "getSDKVersion" ).call( context, args() ).getAsString() );
	}

	@Test
	public void cancellingReportsTheSessionOrPermissionsCancelled() throws Exception
	{
		answer( logIn( true, false ), Activity.RESULT_CANCELED, null );
		answer( logIn( false, true ), Activity.RESULT_CANCELED, null );
		// readOnly without reauthorise gives session codes, and the reverse gives permission
		// codes; both cancels send the same JSON message.
		assertEquals( List.of( "session:open:cancelled {\"message\":\"User cancelled\"}",
				"request:permissions:cancelled {\"message\":\"User cancelled\"}" ), events );
	}

	@Test
	public void anErrorReportsTheScreensMessage() throws Exception
	{
		answer( logIn( true, false ), Activity.RESULT_CANCELED, "Network down" );
		// With an error string, the code is the error code rather than cancelled, and the message
		// is the screen's text.
		assertEquals( List.of( "session:open:error {\"message\":\"Network down\"}" ), events );
	}

	@Test
	public void successReportsCompletionOnlyWhenReauthorising() throws Exception
	{
		answer( logIn( true, false ), Activity.RESULT_OK, null );
		// A successful login that is not reauthorising dispatches nothing.
		assertTrue( events.isEmpty() );
		answer( logIn( false, true ), Activity.RESULT_OK, null );
		// On completion the level is plain text, not JSON.
		assertEquals( List.of( "request:permissions:completed Permission request completed" ), events );
	}

	@Test
	public void backKeyCancels() throws Exception
	{
		Activity login = logIn( true, false );
		// The back key alone finishes the activity and counts as a cancel, with no screen result
		// involved.
		login.onKeyUp( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		assertTrue( login.isFinishing() );
		assertEquals( List.of( "session:open:cancelled {\"message\":\"User cancelled\"}" ), events );
	}
}
