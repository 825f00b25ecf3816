/*
 * Callback that reports the newly selected option of the setting named by the operation string.
 */
package com.torterex.wsdk.domain.camera.setting;

import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

public interface ISettingSelectionChangedListener {
    public void onSelectedValueChanged(String operation, SettingOption option);
}
