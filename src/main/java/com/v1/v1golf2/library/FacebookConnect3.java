/*
 * Hosts the Facebook SDK's UserSettingsFragment, taken from the facebook3 layout, so the user can
 * sign in or out with email read permission requested. Activity results go first to the superclass
 * and then to the active Session so a login flow can finish.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.facebook.Session;
import com.facebook.widget.UserSettingsFragment;

public class FacebookConnect3 extends FragmentActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.facebook3);
		FragmentManager fm = getSupportFragmentManager();
	    UserSettingsFragment userSettingFragment = (UserSettingsFragment) fm.findFragmentById(R.id.userSettingsFragment);
	    // Read permissions are set on the fragment here, before the user starts a login, so email
	    // is part of the request.
	    userSettingFragment.setReadPermissions("email");
	} // onCreate

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass call comes first and passes the result to fragments; the active Session
        // then gets the same result to complete authorization.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    } // onActivityResult
	
} // class
