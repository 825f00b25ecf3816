package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.flurry.android.FlurryAgent;

public class SplashScreen extends BaseActivity
{
	private int SPLASH_DISPLAY_TIME = 1000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (Build.VERSION.SDK_INT >= 11 && !Consts.appsWithCutomTheme.contains(getPackageName()))
			setTheme(android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		FlurryAgent.onPageView();

		application = (V1GolfLib) getApplication();

		// storage set-up: move the files of the old layout, then the v1 directories
		if (StorageManager.usingScopedStorage())
			StorageManager.migrateScopedStorage(this, application.getStorageDirectory(), application.getStorageDirectory());
		createV1Directory();
		createNoMedia();
		createScreenshotHTML();
		StorageManager.initDirectories(this);

		// New Handler to start the next screen and close this Splash-Screen after some seconds.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				boolean loggedIn = !application.app_preferences.getString("LoggedInUser", "0").equals("0")
						|| !application.app_preferences.getString("LoggedInUser_ISA", "0").equals("0");
				Intent mainIntent = new Intent(SplashScreen.this, loggedIn ? Dashboard.class : V1GALogin.class);
				SplashScreen.this.startActivity(mainIntent);

				// opened from a notification: go on to its screen
				if ("true".equals(getIntent().getStringExtra("FromNotify")))
					redirectFunction(getIntent());

				SplashScreen.this.finish();
				overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
			}
		}, SPLASH_DISPLAY_TIME);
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
}
