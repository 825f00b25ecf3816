/*
 * Option for a picker, identified by the integer that getValue returns.
 */
package com.torterex.wsdk.domain.contract;

public interface IPickerOption {
	public int getValue();
}
