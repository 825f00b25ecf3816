/*
 * Generic observer notified with the set of enum constants whose data changed.
 */
package com.torterex.wsdk.domain.contract;

import java.util.EnumSet;

public interface IModelObserver<T extends Enum<T>> {
	void onDataChanged(EnumSet<T> whatChanged);
}
