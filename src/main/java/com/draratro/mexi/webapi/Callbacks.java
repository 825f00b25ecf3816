/*
 * Contract shared by all handlers: a routing name, a timeout and status reports.
 */
package com.draratro.mexi.webapi;

public interface Callbacks {
	
	String getName();
	int getTimeoutTime();

	void handleStatus(int status, String message);
}
