/*
 * Static logging calls that pass each message on to the shared object from
 * LoggerManager.getInstance(). Each method returns early, without logging, when its message is
 * null; w(tag, tr) checks its throwable instead.
 */
package com.torterex.common;

public class Log {

	public static void v(String tag, String msg) {
		if (msg == null)
			return;
		LoggerManager.getInstance().v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (msg == null)
			return;
		LoggerManager.getInstance().d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (msg == null)
			return;
		LoggerManager.getInstance().d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (msg == null)
			return;
		LoggerManager.getInstance().i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (msg == null)
			return;
		LoggerManager.getInstance().i(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (msg == null)
			return;
		LoggerManager.getInstance().w(tag, msg);
	}

	/**
	 * Only the throwable is checked here; tag is passed on as given, whatever its value.
	 */
	public static void w(String tag, Throwable tr) {
		if (tr == null)
			return;
		LoggerManager.getInstance().w(tag, tr);
	}

	/**
	 * A null message ends the call even when tr is non-null, so that throwable is not logged.
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (msg == null)
			return;
		LoggerManager.getInstance().w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (msg == null)
			return;
		LoggerManager.getInstance().e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (msg == null)
			return;
		LoggerManager.getInstance().e(tag, msg, tr);
	}

}
