/*
 * Shows the store list and routes each selected item. Purchased items open LibraryActivity with
 * the item code and finish this screen. Unpurchased items need a logged-in user first: without
 * one, the login screen opens. With one, the item's Android product ID is read from the app's
 * content provider, and the preview is shown either in the side fragment, when it is part of the
 * layout, or in StorePreviewActivity. Billing results that come back to this activity go first to
 * the preview fragment's helper.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.content.CursorLoader;

import com.flurry.android.FlurryAgent;

public class StoreListActivity extends BaseFragmentActivity implements StoreListFragment.OnStoreItemSelectedListener {
    private V1GolfLib application;
    SharedPreferences app_preferences;
	FragmentManager fm;
	
	/**
	 * A value of "0" means no user is stored under that preference key; onResume refreshes both
	 * fields.
	 */
	String Login_String="0";
	String Login_String2="0";
	
	/**
	 * Holds the last product ID that was looked up. It keeps its old value when a lookup returns
	 * no row.
	 */
	String productID="";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        // The theme is set after super.onCreate but before setContentView, so the Holo theme
        // applies to the layout inflated below.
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
        
        application = (V1GolfLib) getApplication();
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.store_list_fragment);
        
        TextView tv = (TextView) findViewById(R.id.title_text);
        
        // Only before Honeycomb are the space_dash and store strings appended to the title view's
        // existing text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { } else {
			tv.setText(tv.getText() + getString(R.string.space_dash) + getString(R.string.store));
		}
     
        loader(getString(R.string.store));
        
        bannerLayoutUpdate();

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
	protected void onResume() {
		super.onResume();
		// Both keys are re-read on every resume, so a user returning from V1GALogin is seen as
		// logged in on the next selection.
		Login_String=app_preferences.getString("LoggedInUser", "0");
		Login_String2=app_preferences.getString("LoggedInUser_ISA", "0");
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("V1", "onActivityResult - storelist(" + requestCode + "," + resultCode + "," + data);
		
		// Pass on the activity result to the helper for handling
        StorePreviewFragment storePreviewFragment = (StorePreviewFragment) getSupportFragmentManager().findFragmentById(R.id.store_preview_fragment);
        
        // With no preview fragment in the layout, the result is dropped. Otherwise the fragment's
        // helper gets it first, and only results the helper declines reach super.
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

	@Override 
	public void onStoreItemSelected(String code, boolean purchased, String operation) 
	{
		boolean bPreview = false;
		StorePreviewFragment preview = (StorePreviewFragment) getSupportFragmentManager().findFragmentById(R.id.store_preview_fragment);
		
		// An owned item skips the login and product lookup entirely.
		if (purchased)
		{
			Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);

			intent.putExtra("StoreFeeder", code);
		
			// An operation of "1" adds the showDrills extra; any other value opens the library
			// without it.
			if (operation.equals("1")) {
				intent.putExtra("showDrills", true);
	        }
			
			setFromDash(bPreview);
			bPreview = true;
			intent.putExtra("fromDash", bPreview);
	                
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Finishing removes the store from the back stack, so Back from the library does not
			// return here.
			finish();
		} 
		else 
		{
			// Either login key being set counts as logged in.
			if (!Login_String.equals("0") || !Login_String2.equals("0")) 
			{
				Uri storeUri = Uri.parse("content://" + getPackageName() + ".library.db/fetch_store" + "/" + code + "/");
				CursorLoader storeloader = new CursorLoader(this, storeUri, null, null, null, null);

				// loadInBackground runs the query directly on the calling thread.
				Cursor returnCursor = storeloader.loadInBackground();

				if (returnCursor == null)
				{
					
				} else if (returnCursor.getCount() <= 0) {
					
				} else {					 
					productID=returnCursor.getString(returnCursor.getColumnIndexOrThrow("AndroidProductID"));
					returnCursor.close();
				}
			} else {
				// The login screen is told its caller is the store. The early return means no
				// preview opens until a later selection.
				Intent intent = new Intent(this, V1GALogin.class);
				intent.putExtra("caller", "Store");
				startActivity(intent);
				return;
			}				
	
			if (bPreview) 
			{
				if (preview != null)
					getSupportFragmentManager().beginTransaction().hide(preview).commit();
				
				return;
			}

	        // In a single-pane layout the preview opens as its own activity and carries the
	        // product ID. In a two-pane layout the existing fragment is redrawn for the code.
	        if (preview == null || !preview.isInLayout()) 
	        {		
				Intent intent = new Intent(getApplicationContext(), StorePreviewActivity.class);
	
				intent.putExtra("StoreID", code);
				intent.putExtra("AndroidProductID", productID);
	
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
			} else {					
				preview.setUpView(code);
	        }
		}
	}
}
