/*
 * Logs the user out as soon as the activity is created, then finishes without setting a layout. It
 * deletes all queued and stored swings through the app's content provider and resets account,
 * academy, student and token preferences. It also clears the application's current user and logs
 * out the messaging client. When started with a "forwardToLogin" extra equal to "true", it opens
 * the login screen before finishing.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.flurry.android.FlurryAgent;

import io.intercom.android.sdk.Intercom;

public class V1GALogout extends Activity {
	final static int clearAllData = 1;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    FlurryAgent.onPageView();

	    // clear the swing queue from the database
	    ContentResolver cr = this.getContentResolver();
	    // The authority is built from the package name, so each app built on this library deletes
	    // from its own provider.
	    String uriSelect = "content://"+this.getPackageName() + ".library.db/delete_all_queue/";
	    cr.delete(Uri.parse(uriSelect),  null , null);
		
		ContentResolver cr2 = this.getContentResolver();
		String uriSelect2 = "content://"+this.getPackageName() + ".library.db/delete_all_swing/";
		cr2.delete(Uri.parse(uriSelect2),  null , null);
		
		// Writes logged-out defaults for account, academy, student and token keys, applied
		// asynchronously before the clear below.
		SharedPreferences first = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = first.edit();
		ed.putString("LoggedInUser", "0");
		ed.putString("LoggedInUser_ISA", "0");
		ed.putString("V1Pro_AcademyID", "0");
		ed.putString("V1Pro_AcademyMobile", "0");
		ed.putString("V1Pro_AcademyYouTube", "0");
		ed.putString("V1Pro_AcademyFacebook", "0");
		ed.putString("V1Pro_AcademyTwitter", "0");
		ed.putBoolean("lesson_v1_logo", true);
		ed.putString("FullName", "");
		ed.putString("InstructorID", "0");
		ed.putString("InstructorName", "");
		ed.putString("currentStudent_Name", "");
		ed.putString("currentStudent_StudentID", "0");
		ed.putString("currentStudent_Phone", "");
		ed.putBoolean("currentStudent_SMS", false);
		ed.putInt("currentNotifications", 0);
		ed.putString("Compare_FirstSwing", "");
		ed.putBoolean("lockerChanged", true);
		ed.putString("currentStudent_StudentID", "0");
		ed.putString("currentStudent_Name", "");
		ed.putBoolean("currentStudent_SMS", false);
		ed.putBoolean("PaidFlag", false);
		ed.putLong("jwt.expires_at", 0);
		ed.putString("jwt.access_token", "");
		ed.putString("jwt.refresh_token", "");
		ed.apply();
		// clear then commit removes every key from the default preferences, including the values
		// just applied, and commit writes synchronously.
		ed.clear();
		ed.commit();
		((V1GolfLib)this.getApplication()).clearCurrentUser();
		
		Intercom.client().logout();
        // Only below API 8 is the notification service stopped here.
        if(Build.VERSION.SDK_INT >= 8) {		
		} else {
			Intent intent = new Intent(this, NotifyingService.class);
            this.stopService(intent);
		}
        Bundle b = getIntent().getExtras();
		
		// With no extras the activity just finishes; otherwise login opens only when
		// forwardToLogin is exactly "true".
		if(b == null) {
			
		} else if (b.getString("forwardToLogin").equals("true")) {
			Intent i = new Intent(this, V1GALogin.class);
            this.startActivity(i);
		}
		// Runs in every case, so this activity never stays on the back stack.
		finish();
	}	
	
	@Override
	public void onStart() {
		super.onStart();
	    // Opens an analytics session that onStop ends.
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
	}

}
