/*
 * Hosts the store preview layout as a full screen for single-pane devices. It uses the same theme
 * and title handling as the store list. Billing results are passed to the preview fragment's
 * helper, and only results the helper declines go on to the base activity.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class StorePreviewActivity extends BaseFragmentActivity 
{
	String SwingID = null;
	String Academy = null;
	Integer ViewFeeder = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// setTheme must run before setContentView for the Holo theme to affect the inflated
		// layout. Packages listed in Consts.appsWithCutomTheme keep their own theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			if(Consts.appsWithCutomTheme.contains(getPackageName()))
			{
				//package uses its own theme
			}
			else
			{
				//package has no custom theme, use Holo
				setTheme(android.R.style.Theme_Holo);
			}
		}
		
		setContentView(R.layout.store_preview_fragment);
		
		TextView tv = (TextView) findViewById(R.id.title_text);
	    
	    // The title suffix is appended only before Honeycomb.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { } else {
			tv.setText(tv.getText() + getString(R.string.space_dash) + getString(R.string.store));
		}
        
        // The preview string is passed to loader here, where the list screen passes the store
        // string.
        loader(getString(R.string.preview)); 
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override 
	public void onStop() 
	{
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("V1", "onActivityResult - storepreview(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
        StorePreviewFragment storePreviewFragment = (StorePreviewFragment) getSupportFragmentManager().findFragmentById(R.id.store_preview_fragment);
        
        // A missing fragment means the result is ignored rather than passed to super.
        if (storePreviewFragment == null)
        {
        } else {
			if (!storePreviewFragment.mHelper.handleActivityResult(requestCode, resultCode, data))
			{
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d("V1", "onActivityResult handled by IABUtil.");
			}        		
        }        
    }
}
