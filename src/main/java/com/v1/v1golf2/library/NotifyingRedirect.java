/*
 * Routes an incoming intent. On API 11 and up it sets the Holo theme, logs a page view, and
 * finishes at once if the QuickFinish extra is 1. Otherwise it looks at the first running task: if
 * that task's base activity is this class, it starts SplashScreen with the extras, FromNotify
 * "true" and the intent data; if not, it calls redirectFunction. It then finishes, and it opens
 * and closes a Flurry session in onStart and onStop.
 */
package com.v1.v1golf2.library;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.List;

public class NotifyingRedirect extends BaseActivity {


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is built with it.
        if (Build.VERSION.SDK_INT >= 11) 
    		setTheme(android.R.style.Theme_Holo);

	    super.onCreate(savedInstanceState);
		
		FlurryAgent.onPageView();
		
		Bundle notifyBundle = getIntent().getExtras();
		
		if (notifyBundle != null)
			if (notifyBundle.getInt("QuickFinish") == 1) {
				finish();
				return;
			}
		
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(50);
		
	    // only the top task is inspected
	    for (ActivityManager.RunningTaskInfo task : tasks) {
	    	// If the task list is empty, neither branch runs and the activity simply finishes.
	    	if (task.baseActivity.getClassName().equals("com.v1.v1golf2.library.NotifyingRedirect")) {
	    		
	    		Intent openMainActivity = new Intent(this, SplashScreen.class);
	    		if (notifyBundle != null)
	    			openMainActivity.putExtras(notifyBundle);
	    		openMainActivity.putExtra("FromNotify","true");
	    		openMainActivity.setData(getIntent().getData());
	    		startActivity(openMainActivity);
	    	} else {
	    		redirectFunction(getIntent());
	    	}
	
	    	break;
	    }

		finish();

	}

	@Override
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
}
