/*
 * Builds setting categories from two older JSON sources. One is a master-settings object keyed by
 * setting reference; the other is a sections array whose items either refer to a master setting
 * through SETTING_REF or describe a setting inline. The master settings are parsed first into a
 * map, so section items can reuse those instances. The factory turns every category, setting and
 * option into the caller's chosen types. Labels come from the optional ILabelLookup when it knows
 * the key, and otherwise from the JSON "label". The result keeps the order of the sections array.
 */
package com.torterex.wsdk.domain.camera.setting;

import android.text.TextUtils;

import com.torterex.common.GPStreamUtil;
import com.torterex.common.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegacySettingParser {
    public static final String TAG = "LegacySettingParser";

    private static final String KEY_SECTION_SETTINGS = "master_settings";
    private static final String KEY_VALUES = "values";
    private static final String KEY_KEYS = "keys";
    private static final String KEY_URL = "url";
    private static final String KEY_ID = "id";
    private static final String KEY_LABEL = "label";
    private static final String KEY_SETTING_REF = "SETTING_REF";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ITEMS = "items";
    private static final String KEY = "key";
    
    /**
     * May be null, in which case every label comes from the JSON.
     */
    private final ILabelLookup mLabelLookup;
    
    public LegacySettingParser() {
        this(null);
    }
    
    public LegacySettingParser(ILabelLookup labelLookup) {
        mLabelLookup = labelLookup;
    }

    /**
     * Returns an empty map for a null or unreadable section stream, and null when the section text
     * is not a valid JSON array.
     */
    public <TSettingCategory, TSetting, TOption> Map<TSettingCategory, ArrayList<TSetting>> parseSettingSections(
            InputStream sectionStream, InputStream masterSettingsStream,
            ISettingFactory<TSettingCategory, TSetting, TOption> factory) {
        // LinkedHashMap keeps the categories in the order of the sections array.
        LinkedHashMap<TSettingCategory, ArrayList<TSetting>> sections = new LinkedHashMap<TSettingCategory, ArrayList<TSetting>>();

        if (sectionStream == null) {
            return sections;
        }

        String json = GPStreamUtil.readString(sectionStream);
        if (json == null) {
            return sections;
        }

        // Built before the sections so that SETTING_REF items resolve to these prebuilt settings.
        // If the master stream yields no text or bad JSON, the map stays empty and every item is
        // built from its inline data.
        Map<String, TSetting> settingsByRef = parseSettings(
                masterSettingsStream, factory);

        JSONArray jsonSections;
        try {
            jsonSections = new JSONArray(json);

            for (int i = 0; i < jsonSections.length(); i++) {
                JSONObject jsonSection = jsonSections.optJSONObject(i);
                if (jsonSection == null) {
                    continue;
                }

                String sectionId = jsonSection.optString(KEY_ID);
                if (sectionId == null) {
                    continue;
                }

                // The category label comes from the lookup first, then from the section's "label".
                TSettingCategory section = factory.createSettingCategory(
                        sectionId, getLabel(sectionId, jsonSection));
                // parseSection always returns a list, so every section object is added, even one
                // with no items.
                ArrayList<TSetting> settings = parseSection(jsonSection,
                        factory, settingsByRef);
                if (settings != null) {
                    sections.put(section, settings);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Error loading JsonArray from String");
            return null;
        }

        return sections;
    }

    private <TSettingCategory, TSetting, TOption> ArrayList<TSetting> parseSection(
            JSONObject jsonObject,
            ISettingFactory<TSettingCategory, TSetting, TOption> factory,
            Map<String, TSetting> settingsByRef) {
        ArrayList<TSetting> settings = new ArrayList<TSetting>();
        // A section with no "items" array gets an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ITEMS);
        if (jsonArray == null) {
            return settings;
        }

        TSetting setting;
        for (int i = 0; i < jsonArray.length(); i++) {
            setting = null;
            JSONObject jsonSetting = jsonArray.optJSONObject(i);

            // A reference found in the master map reuses that shared setting object. The same
            // instance can then sit in several sections, and setDisplayName is called on it again
            // for each one.
            String reference = jsonSetting.optString(KEY_SETTING_REF);
            if (!TextUtils.isEmpty(reference)) {
                setting = settingsByRef.get(reference);
                if (setting != null) {
                    factory.setDisplayName(setting,
                            getLabel(reference, jsonSetting));
                }
            }

            // An absent or unknown reference gives an inline setting. Its "id" is used as both key
            // and URL, and its "label" is used as is, not passed through the lookup.
            if (setting == null) {
                setting = factory.createSetting(jsonSetting.optString(KEY_ID),
                        jsonSetting.optString(KEY_ID),
                        jsonSetting.optString(KEY_LABEL));
            }

            // A non-empty "type" is applied to both kinds of setting.
            String type = jsonSetting.optString(KEY_TYPE);
            if (!TextUtils.isEmpty(type)) {
                factory.setType(setting, type);
            }

            settings.add(setting);
        }

        return settings;
    }

    private <TSettingCategory, TSetting, TOption> Map<String, TSetting> parseSettings(
            InputStream inputStream,
            ISettingFactory<TSettingCategory, TSetting, TOption> factory) {
        // A HashMap, so the order of the master settings is not kept.
        Map<String, TSetting> map = new HashMap<String, TSetting>();
        String json = GPStreamUtil.readString(inputStream);
        if (json == null) {
            return map;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonMap = jsonObject.optJSONObject(KEY_SECTION_SETTINGS);
            if (jsonMap == null) {
                return map;
            }
            JSONArray keys = jsonMap.names();
            if (keys == null) {
                return map;
            }
            JSONObject jsonSetting;
            for (int i = 0; i < keys.length(); i++) {
                // A JSONException anywhere in this loop ends parsing and keeps the settings
                // already mapped.
                String key = keys.getString(i);

                jsonSetting = jsonMap.optJSONObject(key);
                // Entries whose value is not an object are skipped.
                if (jsonSetting == null) {
                    continue;
                }
                map.put(key, parseSetting(jsonSetting, key, factory));
            }
        } catch (JSONException ignored) {
        }

        return map;
    }

    private <TSettingCategory, TSetting, TOption> TSetting parseSetting(
            JSONObject jsonSetting, String key,
            ISettingFactory<TSettingCategory, TSetting, TOption> factory) {
        // A master setting's "url" serves as both its key and its URL, and its label is looked up
        // by the master key.
        TSetting setting = factory.createSetting(jsonSetting.optString(KEY_URL),
                jsonSetting.optString(KEY_URL),
                getLabel(key, jsonSetting));

        JSONArray jsonValues = jsonSetting.optJSONArray(KEY_VALUES);
        if (jsonValues == null) {
            return setting;
        }

        // "keys" holds option labels parallel to "values". Values [1,2,3] with keys ["A","B"] give
        // options 1 "A", 2 "B" and 3 "".
        JSONArray jsonKeys = jsonSetting.optJSONArray(KEY_KEYS);
        int currentValue;
        for (int k = 0; k < jsonValues.length(); k++) {
            currentValue = jsonValues.optInt(k, -1);
            // -1 marks a missing or non-numeric entry, so a real value of -1 never becomes an
            // option.
            if (currentValue != -1) {
                factory.createOption(setting, currentValue, jsonKeys != null && jsonKeys.length() > k ? jsonKeys.optString(k) : "");
            }
        }

        return setting;
    }

    /**
     * When the lookup has a label it is queried twice; otherwise the JSON "label" is used.
     */
    private String getLabel(String key, JSONObject jsonObject) {
        String label;
        
        if (mLabelLookup !=null && mLabelLookup.getLabel(key) != null) {
            label = mLabelLookup.getLabel(key);
        } else {
            label = jsonObject.optString(KEY_LABEL);
        }

        if (label == null) {
            label = key;
        }

        return label;
    }

}
