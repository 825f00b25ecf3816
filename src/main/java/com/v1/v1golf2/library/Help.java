/*
 * Shows a list of help topics and opens the tapped one in Help_Item, passing the row position as
 * the "index" extra. The topic array depends on the build. NOOK builds (non-market code 2) are
 * tested first, then the pro app, and every other build gets the default list. Help_Item maps each
 * position to a page in the same order. The Intercom launcher is made visible here and hidden
 * again in onDestroy. Flurry sessions are opened in onStart and closed in onStop.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import io.intercom.android.sdk.Intercom;

public class Help extends BaseListActivity_Plain 
{
	private V1GolfLib application;
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
    	/* pre-Honeycomb devices keep their default theme */
    	if( Build.VERSION.SDK_INT >= 11) 
		{
			/* apps with a custom theme get it from styles. */
			if (!Consts.appsWithCutomTheme.contains(getPackageName())) 
			{
				// The theme has to be set before super.onCreate so that the views created there
				// use it.
				setTheme(android.R.style.Theme_Holo);
			}
		}

		super.onCreate(savedInstanceState);
		
		FlurryAgent.onPageView();
		
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "0" is the default that means no user is stored. Either a regular user or an ISA user
        // makes the launcher visible.
        String pref_username = defaultSharedPreferences.getString("LoggedInUser", "0");
		String pref_ISAusername = defaultSharedPreferences.getString("LoggedInUser_ISA", "0");
        if (!pref_username.equals("0")) 
        { 	// make intercom reveal.
			Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
		}
        else if (!pref_ISAusername.equals("0")) 
        {
        	Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
        
        application = (V1GolfLib) getApplication();		/* obtain app level properties. */
        
        String[] help_topics;
        
        /* if its NOOK determine topics from string-array defined for NOOK  */
        if (application.getNonMarketCode() == 2) 
        {
        	// NOOK is tested before the pro check, so a NOOK build gets the NOOK list even when
        	// isProApp is also true.
        	help_topics = getResources().getStringArray(R.array.help_topics_nook);
		}
        else if (Utils.isProApp(Help.this)) { // pro app has its own topics
        	help_topics = getResources().getStringArray(R.array.help_topics_v1pro);
        }
        else 
        {	/* in other cases show default string-array topics */
        	help_topics = getResources().getStringArray(R.array.help_topics);
        }
        
        // Each row's position becomes the index Help_Item uses to pick a page. Entry order in each
        // array therefore has to match that build's switch in Help_Item.
        setListAdapter(new ArrayAdapter<String>( this, 
        		android.R.layout.simple_list_item_1, help_topics ));
        
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        
        setContentView(R.layout.help);
        
        /* actionbar code start */
	    if( Build.VERSION.SDK_INT >= 11) 
        {
	    	ActionBar actionBar = getActionBar();
	    	if( null != actionBar) {
	    		actionBar.setDisplayUseLogoEnabled(true);
	    		actionBar.setDisplayHomeAsUpEnabled(true);
	    		actionBar.setTitle(getString(R.string.help));
	    	}
        }
    }
    
    @Override
	public void onStart() 
    {
    	super.onStart();
	    // Opens a session keyed by the flurry_id string resource; onStop closes it with
	    // onEndSession.
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
	public void onStop() 
    {
    	super.onStop();
	    FlurryAgent.onEndSession(this);
    }
	
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	Intent help_intent = new Intent(this, Help_Item.class);
    	// The position is zero-based. For example, tapping the third row sends 2, which loads
    	// library.html in the default build.
    	help_intent.putExtra("index", position);
    	startActivity(help_intent);
    	// The new screen slides in from the right while this one slides out to the left.
    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    /**
     * Returning false stops the search key from opening a search UI on this screen.
     */
    @Override
    public boolean onSearchRequested() 
    { return false; }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Hides the launcher that onCreate may have shown. This runs even when no user was logged
    	// in.
    	Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE); // make intercom invisible.
    }
}
