package com.v1.v1golf2;

import android.app.Application;
import android.content.res.Configuration;

public class V1Golf extends Application {

	/* Global DB variable */
	private V1GolfDbAdapter dataHelper;

	/**
	 * This class gives us one place where we can create and destroy system wide
	 * resources such as the database
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Opened once per process and shared by every screen through getDataHelper.
		dataHelper = new V1GolfDbAdapter(this);
		dataHelper.open();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * We can close anything we created
	 */
	@Override
	public void onTerminate() {
		// onTerminate only runs in emulated processes, so the database usually stays open for the
		// process lifetime.
		super.onTerminate();
		dataHelper.close();
	}

	/**
	 * Return the database in use
	 */
	public V1GolfDbAdapter getDataHelper() {
		return dataHelper;
	}

	/**
	 * Replaces the adapter without closing the previous one.
	 */
	public void setDataHelper(V1GolfDbAdapter dataHelper) {
		this.dataHelper = dataHelper;
	}

}
