/*
 * Builds category, setting and option objects of types the caller chooses, so the parsers stay
 * independent of model classes. createOption receives the setting that owns the option.
 */
package com.torterex.wsdk.domain.camera.setting;

public interface ISettingFactory<TSettingCategory, TSetting, TOption> {

    TSettingCategory createSettingCategory(String key, String name);

    TSetting createSetting(String key, String url, String label);

    TOption createOption(TSetting setting, int value, String label);

    void setDisplayName(TSetting setting, String name);

    void setType(TSetting setting, String type);
}
