/*
 * Callbacks for one setting, named by its operation string, that report changes to its selected
 * value, enabled state and option list.
 */
package com.torterex.wsdk.domain.camera.setting;

import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

import java.util.List;

public interface ISettingObserver extends ISettingSelectionChangedListener {

    public void onEnabledChanged(String operation, boolean enabled);

    public void onSettingOptionsChanged(String operation, List<SettingOption> options);
}
