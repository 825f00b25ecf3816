/*
 * Base callbacks with a lazily assigned unique name, a five-minute timeout and ignored status
 * reports.
 */
package com.draratro.mexi.webapi;

import java.util.concurrent.atomic.AtomicLong;

public abstract class DefaultCallbacks implements Callbacks {
	private static AtomicLong callbackId = new AtomicLong(0);
	private String name = null;

	@Override
	public String getName() {
		if(name == null) {
			// The counter is shared by all instances, so the first name requested is "#0", the
			// next "#1".
			this.name = "#"+Long.toString(callbackId.getAndIncrement());
		}
		return this.name;
	}

	@Override
	public int getTimeoutTime() {
		return 5*60*1000; //5 minutes
	}

	@Override
	public void handleStatus(int status, String message) {
	}
}
