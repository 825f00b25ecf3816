package com.v1.v1golf2.library;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

import java.util.List;

//This file handles the url injections by affiliates
public class Inject extends BaseActivity {

	protected PostMortemReportExceptionHandler mDamageReport = new PostMortemReportExceptionHandler(this);
	private Boolean justFinishFlag = false;
	private Boolean testFlag = false;

	/**
	 * The affiliate, academy and sport IDs come from the first three path segments of the
	 * launching URI. For example, path /5/12/3 gives affiliate "5", academy "12" and sport "3".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.mDamageReport.initialize();
		FlurryAgent.onPageView();
		
		// Store the local preferences file
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mPrefs.edit();

		// Get the currently stored affiliate ID if previously called
		String currentAffiliateID = mPrefs.getString("AffiliateID", "");

		String academyid = "";

		// Check to make sure the device actually has internet access.
		String affiliateID = "-1";
		if (NetworkConnectionUtils.isOnline(this)) {

			String myApp_id = "";
			
			Uri intentData = getIntent().getData();
			
			try {

				String newAffiliateID = "";

				if (intentData != null) {

					List<String> segments = intentData.getPathSegments();
					
					// A URI with no path segments throws here, and the catch below then stores
					// "-1".
					newAffiliateID = segments.get(0);
				
					// Check to see if url was properly formatted with Academy ID
					if (segments.size() > 1) {
					
						academyid = segments.get(1);
					
					}
					
					// Check if we have a third parameter, which is our sport ID
					if (segments.size() > 2) {
						
						myApp_id = segments.get(2);
						
					}
					
				} else {
					
					// Initially set the Affiliate ID to null
					mEditor.putString("AffiliateID", "-1");
					
				}
				
				// If we never had an Affiliate ID in the past, one will be injected otherwise
				// we are unable to arbitrarily change Affiliate ID's after the initial inject. (unless
				// an unflagged/custom affiliate ID is used)
				boolean acceptInject;
				// Only an empty stored ID accepts any new value. A stored "-1" counts as set, so
				// after that only "-2" and "-3" are accepted.
				if (currentAffiliateID.equals("")) {
					
					// accept custom affiliate ID
					acceptInject = true;
					
				} else {
					
					// No custom affiliate detected, or custom video detected
					if (newAffiliateID.equals("-2") ) {
						
						// accept custom video
						acceptInject = true;
						
					} else if (newAffiliateID.equals("-3")) {

						// curriculum run did custom video
						acceptInject = true;
						
					} else {
						
						// Don't accept standard inject manipulation
						acceptInject = false;
						
					}
				}

				if (acceptInject) {
					
					// Test if the affiliate ID is null and then set it accordingly
					if (!newAffiliateID.equals("")) {
						
						// "-2" makes this activity finish without starting SplashScreen.
						if (newAffiliateID.equals("-2")) {
							
							// Special condition for video app
							justFinishFlag = true;
							
						} else if (newAffiliateID.equals("-3")) {

							// Special condition custom video
							
						} else {
						
							// Standard behaviour
							mEditor.putString("AffiliateID", newAffiliateID);
							ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							am.restartPackage("com.android.browser");

						}
						
					} else {
						
						// An empty first segment is normalised to "-1", both in preferences and in
						// the log.
						mEditor.putString("AffiliateID", "-1");
						newAffiliateID = "-1";
						
					}
					
					// Test to see if the Academy ID is null and change it if not
					if (!academyid.equals("")) {
						
						mEditor.putString("AcademyID", academyid);
						
					}
					
					// Add if this is for the normal v1sports app we need to get the sport ID from our url
					if (getPackageName().equals("com.v1.v1sports")) {
						
						// The sport ID is stored only for the one package name checked above, and
						// only when a third segment was given.
						if (!myApp_id.equals("")) {
							
							mEditor.putString("v1sports_SportID", myApp_id);
							
						}
					}
				}

				// For "-2" and "-3" the editor is never committed, so nothing put in this method
				// is saved, including the academy and sport IDs.
				affiliateID = newAffiliateID;
				
			} catch (Exception e) {
				
				e.printStackTrace();
				// Likely not a proper url set the inject value as null
				mEditor.putString("AffiliateID", "-1");
				
			}

		} else {
			
			// no internet connection set the affiliates as null
			mEditor.putString("AffiliateID", "-1");
			
		}

		// Don't save the settings for the custom video IDs
		if (affiliateID.equals("-2")) {
			
		    // accept custom video
			
		} else if (affiliateID.equals("-3")) {

			// accept custom video
			
		} else {
			
			// Save the settings synchronously
			mEditor.commit();
			
		}
		
		Log.d("V1", "Injecting - Affiliate ID: " + affiliateID);
		Log.d("V1", "Injecting - Academy ID: " + academyid);
		
		// Launch the main program unless the inject only has to finish
		if (justFinishFlag) {
			
		} else {
		
			Intent splash = new Intent(this, SplashScreen.class); //launch the main program
			// The "methodName" extra tells SplashScreen it was launched from here.
			splash.putExtra("methodName", "Inject");
			startActivity(splash);
			
		}
		
		if (testFlag) {
			// do nothing
		} else {
			
			// testFlag is never set to true, so this activity always finishes.
			finish();
		
		}
		
	}

}
