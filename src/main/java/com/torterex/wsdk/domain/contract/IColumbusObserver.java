/*
 * Observer notified with the set of ColumbusBacPac.Sensor values whose settings changed.
 */
package com.torterex.wsdk.domain.contract;

import com.torterex.wsdk.domain.camera.ColumbusBacPac;

import java.util.EnumSet;

public interface IColumbusObserver {
	void onSettingsChanged(EnumSet<ColumbusBacPac.Sensor> whatChanged);
}
