/*
 * Handler passed to onOpen, adding a handleOpen notification to Callbacks.
 */
package com.draratro.mexi.webapi;

public interface OpenHandler extends Callbacks {
	void handleOpen();
}
