package com.v1.v1golf2.library;

import android.app.Activity;
import android.util.Log;

/** Logs an uncaught exception of the app, then hands it on to the handler that was set before. */
public class PostMortemReportExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity mAct;
	private Thread.UncaughtExceptionHandler mDefaultUEH;

	public PostMortemReportExceptionHandler(Activity aAct) {
		mAct = aAct;
	}

	public void initialize() {
		mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		if (mDefaultUEH != this) Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("V1", "Crash in " + mAct.getLocalClassName(), e);
		if (mDefaultUEH != null) mDefaultUEH.uncaughtException(t, e);
	}
}
