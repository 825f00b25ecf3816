/*
 * Collects a first name, last name, email and optional phone number from a contact form and, after
 * local checks, passes them to the ContactMe task. The email field is prefilled from the stored
 * "userAccount" preference. The create button's click handler reads all four fields, hides the
 * keyboard and validates them. It then checks connectivity before starting the task on the thread
 * pool. Validation failures show an error dialog, and empty required fields get red labels.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.tasks.ContactMe;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

public class V1GAContactMe extends BaseActivity {
	/**
	 * Filled from the form on each click of the create button; the phone number is never validated
	 * and may stay empty.
	 */
	String sEmail = "";
	String sPhone = "";
	String sFirstName = "";
	String sLastName = "";
	Dialog about;
	ProgressDialog myProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Below API 11 the default theme is kept; otherwise Holo is applied unless the package is
		// listed as custom-themed, which must happen before setContentView to take effect.
		if(Build.VERSION.SDK_INT < 11) {
		} else if(!Consts.appsWithCutomTheme.contains(getPackageName())){
			setTheme(android.R.style.Theme_Holo); // Holo-dark
		}
		
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.contact_me);
		
		FlurryAgent.onPageView();
		
		// Must be assigned before getUsername runs on the next lines, because that method reads
		// from it.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		EditText tv2 = (EditText) findViewById(R.id.txt_username);
		tv2.setText(getUsername());

		((ImageView) findViewById(R.id.branded_academy_iv)).setVisibility(View.VISIBLE);
		
		((ImageView) findViewById(R.id.branded_academy_iv)).setOnClickListener( new View.OnClickListener() {
	        public void onClick(View view) {	
	        	// Opens the page in whichever app handles ACTION_VIEW for this URI.
	        	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.sports-app.example/coaches-instructors/branded-academies/")));
	        }
	    });
		
		Button btn1;
		btn1 = (Button) findViewById(R.id.create_button);
		btn1.setOnClickListener( new View.OnClickListener() {
	        public void onClick(View view) {	        	
	        	EditText efn_TV = (EditText) findViewById(R.id.fn_box);
	        	EditText eln_TV = (EditText) findViewById(R.id.ln_box);
	        	EditText user_TV = (EditText) findViewById(R.id.txt_username);
	        	EditText phone_TV = (EditText) findViewById(R.id.txt_phone);
	        	
	            InputMethodManager imm = (InputMethodManager)getSystemService(
	                      Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(efn_TV.getWindowToken(), 0);
	            	imm.hideSoftInputFromWindow(eln_TV.getWindowToken(), 0);
	            	imm.hideSoftInputFromWindow(user_TV.getWindowToken(), 0);
	         	
	        	sFirstName = efn_TV.getText().toString();
    			sLastName = eln_TV.getText().toString();
	           	sEmail = user_TV.getText().toString();
	           	sPhone = phone_TV.getText().toString();
	           	
	            // Only first name, last name and email are required.
	            if(sEmail.equals("") || sFirstName.equals("") || sLastName.equals("")) {
	            	Dialog dialog = new AlertDialog.Builder(V1GAContactMe.this).setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage( getString(R.string.Join0) ).create();
	            	 	try { dialog.show(); } catch(Exception e) {};	
	            	TextView fnView = (TextView) findViewById(R.id.fn);
	            	TextView lnView = (TextView) findViewById(R.id.ln);
	            	TextView unView = (TextView) findViewById(R.id.username_text);
	            	// Each label turns red and shows when its field is empty, and hides otherwise;
	            	// first name is checked last, so if all three are empty its label ends up with
	            	// focus.
	            	if(sEmail.equals(""))  {	unView.setTextColor(Color.RED);  unView.setVisibility(View.VISIBLE); unView.requestFocus(); }	else {  unView.setTextColor(Color.WHITE); unView.setVisibility(View.GONE); }
	            	if(sLastName.equals("")) { lnView.setTextColor(Color.RED); lnView.setVisibility(View.VISIBLE); lnView.requestFocus(); } else { lnView.setTextColor(Color.WHITE); lnView.setVisibility(View.GONE); }
	            	if(sFirstName.equals("")) { fnView.setTextColor(Color.RED); fnView.setVisibility(View.VISIBLE); fnView.requestFocus(); }	else { fnView.setTextColor(Color.WHITE); fnView.setVisibility(View.GONE);}
	            	return;
	            }
	            // A loose email check that needs both '@' and '.' anywhere in the text, so "a@b."
	            // passes and "ab.c" fails.
	            if(!sEmail.contains("@") || !sEmail.contains(".")) {
	            	Dialog dialog = new AlertDialog.Builder(V1GAContactMe.this).setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage( getString(R.string.Join6) ).create();
            	 	try { dialog.show(); } catch(Exception e) {};	
        	return;
            }
	           	
	            // The task starts only when the device is online; any exception from creating or
	            // starting it is caught here with no message shown.
	            if(NetworkConnectionUtils.isOnline(V1GAContactMe.this)) {
	            	try {
		            	new ContactMe(V1GAContactMe.this, sFirstName, sLastName, sEmail, sPhone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	            	} catch( Exception e ) {}
	            } else {
	            	Log.d("V1", "contact me - has internet connection failed");
	            	Dialog dialog = new AlertDialog.Builder(V1GAContactMe.this).setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), null).setMessage( getString(R.string.network_reconnect) ).create();
	            	 	try { dialog.show(); } catch(Exception e) {};	
	            }
	    	} 		
	    });
		
	    // Keeps the soft keyboard hidden when the screen opens, although it holds editable fields.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Returns the saved "userAccount" value, or null when none exists; app_preferences must
	 * already be set.
	 */
	public String getUsername() {
		String username;
		username =  app_preferences.getString("userAccount", null);
		return username;	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Opens an analytics session that onStop ends, spanning the time the activity is visible.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search dialog from opening on this screen.
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(Build.VERSION.SDK_INT < 11) {
		} else {
			fixMenu();
		}
	}
}
