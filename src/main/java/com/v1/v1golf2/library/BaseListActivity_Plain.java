/*
 * Base list screen that reads a fromDash flag from its launch extras, sets up the Holo theme and
 * an up-enabled action bar on API 11 and later, and joins a shared kill broadcast. A receiver
 * registered in onResume finishes the activity whenever a kill intent of type text/plain arrives.
 * The home button sends that broadcast after reopening Dashboard, and the back key uses the flag.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

public class BaseListActivity_Plain extends ListActivity {

	/**
	 * Stays false unless the launch extras carry fromDash; getBoolean also yields false when
	 * extras exist but lack the key.
	 */
	private Boolean fromDash = false;
	private KillReceiver mKillReceiver;

	public void setFromDash(Boolean fromDash) {
		this.fromDash = fromDash;
	}

	public Boolean getFromDash() {
		return fromDash;
	}
		
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 11) {
		    // Packages listed in Consts.appsWithCutomTheme keep their own theme.
		    if (!Consts.appsWithCutomTheme.contains(this.getPackageName())){
		    	setTheme(android.R.style.Theme_Holo); 
		    }

		    ActionBar actionbar = getActionBar();
		    if (actionbar != null) {
		    	actionbar.setDisplayUseLogoEnabled(true);
		    	actionbar.setDisplayHomeAsUpEnabled(true);
		    }
		}

		
		Bundle extra = getIntent().getExtras();
		  if (extra == null) {
			  // Nothing to do
		  } else {
			  setFromDash(extra.getBoolean("fromDash"));
		  }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure here, such as a receiver that was never registered, is swallowed so
			// destruction still completes.
			unregisterReceiver(mKillReceiver);
		} catch (Exception e) {
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers only once per instance, and the receiver stays registered across pauses until
		// onDestroy.
		if (mKillReceiver == null) {
			mKillReceiver = new KillReceiver();
			IntentFilter filter = IntentFilter.create("kill", "text/plain");
			registerReceiver(mKillReceiver, filter);
		}
	}

    @Override
	public boolean onOptionsItemSelected (MenuItem item) {
	    switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(this, Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);         
            // This broadcast also reaches this activity's own receiver, so it finishes too.
            Intent i = new Intent("kill");  
            i.setType("text/plain");
            sendBroadcast(i);
	    }
	    
	    // Returns true for every item, not only home.
	    return true;
	}
	
	@Override
	public void onBackPressed() {
		// With the Dashboard open, back behaves normally; otherwise a screen opened from the
		// dashboard reopens it and finishes instead of just closing.
		if (Dashboard.mainActivityIsOpen())
			super.onBackPressed();
		else if (getFromDash()) {
			Intent intent = new Intent(this, Dashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
		else
			super.onBackPressed();
	}
	
	/*
	 * KillReceiver is a class that implements BroadcastReceiver. We just call
	 * sendBroadcast(Intent) with a "kill" intent and it will call finish() on anyone
	 * who has KillReceiver registered.
	 */
	final private class KillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
