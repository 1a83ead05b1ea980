/*
 * Runs a Facebook login or a request for extra permissions for the extension context, reports the
 * outcome through that context's events, and then closes. onCreate reads a permission list, a
 * read-only flag and a reauthorise flag from intent extras and starts the LoginManager flow.
 * onActivityResult passes the result to the callback manager, whose callback ends in finishLogin.
 * The reauthorise flag decides whether outcomes are sent as permission-request events or
 * session-open events.
 */
package com.elsarix.extension.facebookapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.elsarix.extension.facebookapi.events.FacebookAPIEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookAPILoginActivity extends Activity
{
	public static final String TAG				= FacebookAPIExtension.ID + "::" + FacebookAPILoginActivity.class.getSimpleName();
	/**
	 * Prefix for the intent extra keys; the launcher must use it with the .permissions, .readOnly
	 * and .reauthorise suffixes.
	 */
	public static           String extrasId		= "com.elsarix.extension.social.SocialFacebookLoginActivity";
	
	CallbackManager callbackManager;
	
	private FacebookAPIContext _context			= null;
	private List<String>		_permissions	= null;
	private boolean 			_reauthorise	= false;
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  VIEW EVENTS
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
    protected void onCreate( Bundle savedInstanceState ) 
	{
        super.onCreate( savedInstanceState );

        // Find the correct context..
        _context	= (FacebookAPIContext)FacebookAPIExtension.context;
        if (_context == null)
        {
        	finish();
        } 
        else 
        {
            callbackManager = CallbackManager.Factory.create();
			// All three outcomes go through finishLogin with a different flag pair: success (true,
			// false), cancel (false, true), and error (false, false) plus the exception.
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
	            @Override
	            public void onSuccess(LoginResult loginResult) {
	                finishLogin(true, false, null);
	            }

	            @Override
	            public void onCancel() {
	                finishLogin(false, true, null);
	            }

	            @Override
	            public void onError(FacebookException exception) {
	            	finishLogin(false, false, exception);
	            }
        	});
        	
        	
        	
            // Extract details from the intent...
            Bundle extras	= getIntent().getExtras();
            
            // The permissions extra must be supplied; a null array here throws before any login
            // starts.
            _permissions	= new ArrayList<String>( Arrays.asList ( extras.getStringArray( extrasId + ".permissions" ) ) );
            boolean readOnly= extras.getBoolean( extrasId + ".readOnly" );
            _reauthorise	= extras.getBoolean( extrasId + ".reauthorise" );  

            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            
            // Read and publish permissions use separate LoginManager calls, so each launch asks
            // for one kind only.
            if (readOnly)
            {
            	LoginManager.getInstance().logInWithReadPermissions(this, _permissions);
            } 
            else 
            {
            	LoginManager.getInstance().logInWithPublishPermissions(this, _permissions);
            } 
        }
            
    }
	
	
	@Override
    public void onStart() 
	{
        super.onStart(); 
    }
	
	@Override
    public void onStop() 
	{
        super.onStop();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) 
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Without this forwarding, the registered FacebookCallback would never fire and the
        // activity would stay open.
        callbackManager.onActivityResult( requestCode, resultCode, data );
    }
    
    
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) 
    {
    	// Handling the back key on release routes it to onBackPressed, so it is reported as a
    	// cancellation.
    	if ( keyCode == KeyEvent.KEYCODE_BACK ) 
    	{
    	    onBackPressed();
    	    return true;
    	}
    	return super.onKeyUp( keyCode, event );
    }
    
    
    @Override
    public void onBackPressed()
    {
    	finishLogin ( false, true, null );	// cancelled!
    }
    
    
    
  
    
    private void finishLogin ( boolean success, boolean wasCancelled, FacebookException exception )
    {
        if (_context == null )
        {
        	Log.d ( TAG, "finishLogin : Extension context is null!" );
        	this.finish();
        }
        
    	Log.d ( TAG, " -- finishLogin --" );
        Log.d ( TAG, " SUCCESS: " + success + ", CANCELLED: " + wasCancelled );
        
        // Errors have success and wasCancelled both false, so after this error event nothing else
        // is dispatched before finish.
        if (exception != null)
        {
    		exception.printStackTrace();
    		if (_reauthorise) 	_context.dispatchEvent ( FacebookAPIEvent.REQUEST_PERMISSIONS_ERROR,	null, exception.getMessage(), null );
    		else				_context.dispatchEvent ( FacebookAPIEvent.SESSION_OPEN_ERROR, null, exception.getMessage(), null );
        }
        
        
    	//
    	// Dispatch the events
    	//
    	if (wasCancelled) 
    	{
    		if (_reauthorise) 	_context.dispatchEvent ( FacebookAPIEvent.REQUEST_PERMISSIONS_CANCELLED,	null, "User cancelled", null );
    		else				_context.dispatchEvent ( FacebookAPIEvent.SESSION_OPEN_CANCELLED, 		null, "User cancelled", null );
    	}
    	
    	// A successful first login dispatches nothing here; only a successful reauthorisation
    	// sends REQUEST_PERMISSIONS_COMPLETED, through the two-argument dispatchEvent.
    	if ( success && _reauthorise )
    	{
    		_context.dispatchEvent ( FacebookAPIEvent.REQUEST_PERMISSIONS_COMPLETED, 	"Permission request completed" );
    	}
    	
    	finish();
    }
	    
	
	
    
}
