// Stand-in for the GoPro WSDK's AdbLogger (a vendored SDK class missing from the tree): logs to android.util.Log.
package com.torterex.common;

import com.torterex.common.contract.ILogger;

public class AdbLogger implements ILogger {
	public void v(String tag, String msg) { android.util.Log.v(tag, msg); }
	public void d(String tag, String msg) { android.util.Log.d(tag, msg); }
	public void d(String tag, String msg, Throwable tr) { android.util.Log.d(tag, msg, tr); }
	public void i(String tag, String msg) { android.util.Log.i(tag, msg); }
	public void i(String tag, String msg, Throwable tr) { android.util.Log.i(tag, msg, tr); }
	public void w(String tag, String msg) { android.util.Log.w(tag, msg); }
	public void w(String tag, Throwable tr) { android.util.Log.w(tag, tr); }
	public void w(String tag, String msg, Throwable tr) { android.util.Log.w(tag, msg, tr); }
	public void e(String tag, String msg) { android.util.Log.e(tag, msg); }
	public void e(String tag, String msg, Throwable tr) { android.util.Log.e(tag, msg, tr); }
}
