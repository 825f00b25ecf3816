// Stand-in for the GoPro WSDK's ILogger (a vendored SDK interface missing from the tree).
package com.torterex.common.contract;

public interface ILogger {
	void v(String tag, String msg);
	void d(String tag, String msg);
	void d(String tag, String msg, Throwable tr);
	void i(String tag, String msg);
	void i(String tag, String msg, Throwable tr);
	void w(String tag, String msg);
	void w(String tag, Throwable tr);
	void w(String tag, String msg, Throwable tr);
	void e(String tag, String msg);
	void e(String tag, String msg, Throwable tr);
}
