/*
 * Handler passed to onClose, adding a handleClose notification to Callbacks.
 */
package com.draratro.mexi.webapi;

public interface CloseHandler extends Callbacks {
	void handleClose();
}
