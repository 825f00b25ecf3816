/*
 * Turns per-model JSON raw resources into grouped camera setting structures and blacklist rules,
 * and answers whether two capture features are currently allowed. For model numbers below 12,
 * getSettingSections picks an application data resource and a filter resource by model and
 * firmware version. It hands both to LegacySettingParser with a factory that builds sections,
 * settings and options, then drops emptied sections and runs each setting's visibility check;
 * other models get an empty map. getBlackLists parses the same filter resource into
 * SettingBlackList objects, which callers pass back into the two enabled checks. A static table
 * shared by all instances maps layout ids to string resources, and each instance's lookup resolves
 * them through its context.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;

import com.torterex.common.GPCommon;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.ISettingFactory;
import com.torterex.wsdk.domain.camera.setting.LegacyBlackListParser;
import com.torterex.wsdk.domain.camera.setting.LegacySettingParser;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to load, parse and validate the settings
 *
 */
class SettingHelper {

    /**
     * Shared by every instance and filled once by the static block below. This field initializer
     * must run first, because buildLabelLookup writes into this same map before returning it.
     */
    private static HashMap<String, Integer> mLabelLookup = new HashMap<String, Integer>();

    private final GoProCamera mCamera;
    private final Context mContext;
    /**
     * Label resolver handed to the parser; it is built in the constructor because it needs
     * mContext to turn resource ids into text.
     */
    private final ILabelLookup mLookup;

    static {
        // Runs after the field initializer above, so buildLabelLookup fills the existing map and
        // this line stores that same instance back.
        mLabelLookup = buildLabelLookup();
    }

    /**
     * Constructor
     * @param context application context
     * @param camera gopro camera reference
     */
    public SettingHelper(Context context, GoProCamera camera) {
        mCamera = camera;
        mContext = context;
        mLookup = new ILabelLookup() {
            @Override
            public String getLabel(String id) {
                // A known id is mapped to its string resource and resolved through the context; an
                // unknown id yields null, so the parser receives null for any label without an
                // entry.
                if (mLabelLookup.containsKey(id)) {
                    return mContext.getString(mLabelLookup.get(id));
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Determine if photo + video is enabled
     * @param blackLists list of blacklists associated with the setting "video+photo"
     * @return true if enabled and no blacklist disabled it
     */
    public boolean isPhotoPlusVideoEnabled(List<SettingBlackList> blackLists) {
        // Enabled only when the camera reports a selected value above zero for setting id "7".
        // Zero or less short-circuits, and the blacklists are not consulted.
        boolean vpActive = mCamera.getSettingSelectedValue("7") > 0;

        return vpActive && isFeatureAllowed(blackLists, "camera/PN");
    }

    /**
     * Determine if continuous shot is enabled.
     * @param blackLists blacklists associated with this setting
     * @return true if enabled and no blacklist disabled the feature.
     */
    public boolean isContinuousShotEnabled(List<SettingBlackList> blackLists) {
        boolean value = mCamera.getSettingSelectedValue("18") > 0;
        return value && isFeatureAllowed(blackLists, "camera/CS");
    }

    // Determine if the setting is disabled by any of the blacklist
    private boolean isFeatureAllowed(List<SettingBlackList> blackLists,
            String feature) {
        // Snapshot of the current extended settings that each blacklist tests its conditions
        // against.
        HashMap<String, Number> extendedSettings = mCamera.getExtendedSettings();

        // A feature is blocked as soon as one blacklist both targets it and matches the current
        // settings. For example, with two blacklists where only the second affects "camera/CS" and
        // is valid, the loop returns false on the second. An empty list allows everything.
        for (SettingBlackList blacklist : blackLists) {
            if (blacklist.isAffecting(feature)) {
                if (blacklist.isValidFor(extendedSettings)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Aquisition the widget information given a specific camera model.  This doesn't update the values
     * but retrieve the structure of elements.
     * @return a list of sections containing camera settings
     */
    public Map<SettingSection, ArrayList<GoProSetting>> getSettingSections() {
        Map<SettingSection, ArrayList<GoProSetting>> settingGroups = new HashMap<SettingSection,
                ArrayList<GoProSetting>>();

        // Model numbers below 12 use the bundled JSON layouts; any other model skips parsing and
        // gets the empty map created above.
        int modelId = mCamera.getModel();
        if (modelId < 12) {
            // This filter accepts every setting, so the later filtering step only removes sections
            // that the parser left empty.
            settingGroups = getLegacySections(mLookup, new GPCommon.Filter<GoProSetting>() {
                @Override
                public boolean shouldInclude(GoProSetting item) {
                    return true;
                }
            });
            // Visibility is checked after parsing and filtering, so only settings that remain in
            // the map are evaluated.
            initializeVisibility(settingGroups);
        }
        return settingGroups;
    }

    /**
     * List of all settings items meant to be flat
     * @param sectionsMap map of all the sections
     * @return List of all settings items
     */
    public List<GoProSetting> getSettingFlatList(
            Map<SettingSection, ArrayList<GoProSetting>> sectionsMap) {
        ArrayList<GoProSetting> settingsList = new ArrayList<GoProSetting>();

        // Order follows the map's value iteration, which for a HashMap is not the section order of
        // the layout. An empty map gives an empty list.
        for (ArrayList<GoProSetting> setting : sectionsMap.values()) {
            settingsList.addAll(setting);
        }

        return settingsList;
    }

    // retrieve the setting layout
    private Map<SettingSection, ArrayList<GoProSetting>> getLegacySections(ILabelLookup labelLookup,
            GPCommon.Filter<GoProSetting> filter) {
        LegacySettingParser parser = new LegacySettingParser(labelLookup);
        InputStream source = null;
        InputStream layout = null;
        try {
            // Both streams are chosen from the camera model and, in the default branch, the
            // firmware version. The application data selects which items exist, and the settings
            // data gives the layout and rules.
            source = getJsonAppData();
            layout = getJsonSettingsData();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<SettingSection, ArrayList<GoProSetting>> sections = parser.parseSettingSections(source, layout,
                new ISettingFactory<SettingSection, GoProSetting, SettingOption>() {
                    public GoProSetting createSetting(String id, String operation, String title) {
                        // Each setting starts with 0 as its last constructor argument; its type
                        // and display name are filled in later through setType and setDisplayName.
                        return new GoProSetting(id, title, operation, 0);
                    }

                    @Override
                    public SettingOption createOption(
                            GoProSetting setting,
                            int value,
                            String title) {
                        // The option inherits the operation of its parent setting and is attached
                        // to it here, so the parser does not add it separately.
                        SettingOption opt = new SettingOption(title, value);
                        opt.setOperation(setting.getOperation());
                        setting.addOption(opt);

                        return opt;
                    }

                    @Override
                    public void setType(GoProSetting setting, String type) {
                        WidgetType widgetType = WidgetType.valueOfName(type);
                        setting.setType(widgetType);
                        // Only options already attached when setType is called receive the widget
                        // type, so this relies on options being created before the type is
                        // applied.
                        for (SettingOption option : setting.getOptions()) {
                            option.setType(widgetType);
                        }
                    }

                    @Override
                    public void setDisplayName(GoProSetting setting, String name) {
                        setting.setDisplayName(name);
                    }

                    @Override
                    public SettingSection createSettingCategory(String id, String name) {
                        return new SettingSection(id, name);
                    }
                });


        // Empty sections are collected first and removed in a second loop, because removing a key
        // while iterating keySet would throw ConcurrentModificationException. Replacing the value
        // of an existing key in the first loop does not change the map's structure and is allowed.
        Set<SettingSection> removeList = new HashSet<SettingSection>();
        for (SettingSection category : sections.keySet()) {
            sections.put(category, GPCommon.select(sections.get(category), filter));
            if (sections.get(category).isEmpty()) {
                removeList.add(category);
            }
        }

        for (SettingSection category : removeList) {
            sections.remove(category);
        }
        return sections;
    }

    /**
     * Get the list of blacklists related to this camera model.
     * @return list of blacklist logic
     */
    public ArrayList<SettingBlackList> getBlackLists() {
        int modelId = mCamera.getModel();
        ArrayList<SettingBlackList> blackLists;
        // Same model split as getSettingSections: below 12 the rules come from the JSON filter
        // resource. Otherwise the result is an empty list, which makes isFeatureAllowed return
        // true for every feature it is passed with.
        if (modelId < 12) {
            blackLists = getLegacyBlacklists();
        } else {
            blackLists = new ArrayList<SettingBlackList>();
        }

        return blackLists;
    }

    // parse the blacklist
    ArrayList<SettingBlackList> getLegacyBlacklists() {
        InputStream layout = null;
        try {
            // Opens a fresh stream on the same settings resource used for the section layout, so
            // sections and blacklists come from one file per model.
            layout = getJsonSettingsData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LegacyBlackListParser parser = new LegacyBlackListParser();
        ArrayList<SettingBlackList> blackLists = parser.parseBlackList(layout);
        return blackLists;
    }

    /**
     * Runs the visibility check on every setting of every section
     * @param sections an array list of settings
     */
    public void initializeVisibility(Map<SettingSection, ArrayList<GoProSetting>> sections) {
        for (ArrayList<GoProSetting> settings : sections.values()) {
            for (GoProSetting setting : settings) {
                setting.checkVisibility();
            }
        }
    }

    // Acquisition the settings definition file
    private InputStream getJsonSettingsData() throws IOException {
        int model = mCamera.getModel();
        int resId;

        // Models 1, 2, 3, 4 and 10 have a dedicated filter resource; every other model, including
        // 5 to 9 and 11, falls to the default branch.
        switch (model) {
        case 1:
            resId = R.raw.filters_hd2;
            break;
        case 2:
            resId = R.raw.filters_mav_shores;
            break;
        case 3:
            resId = R.raw.filters_mav_blacks;
            break;
        case 4:
            resId = R.raw.filters_mav_todos;
            break;
        case 10:
            resId = R.raw.filters_indo_uluwatu;
            break;
        default:
            // Picks the phase-two resource for firmware 1.25.0 or later. Versions 1.25.0 (compares
            // equal) and 1.26.3 (greater) both give the phase-two file, while 1.24.9 or a null
            // version object gives the base file.
            if (mCamera.getCameraVersionObj() != null &&
                    mCamera.getCameraVersionObj().compareTo(new GPVersion(1, 25, 0)) >= 0) {
                resId = R.raw.filters_indo_bawa_phase2;
            } else {
                resId = R.raw.filters_indo_bawa;
            }
            break;
        }
        return mContext.getResources().openRawResource(resId);
    }

    // Acquisition of application settings definitions.  This filter out items not present as settings
    // to the camera.
    private InputStream getJsonAppData() throws IOException {
        int model = mCamera.getModel();
        int resId;

        switch (model) {
        case 1:
            resId = R.raw.model_hd2;
            break;
        // Models 2, 3 and 4 share one application data resource, while each has its own filter
        // resource in getJsonSettingsData.
        case 2:
        case 3:
        case 4:
            resId = R.raw.model_mav;
            break;
        case 10:
            resId = R.raw.model_indo;
            break;

        default:
            // Same version split as getJsonSettingsData, but below 1.25.0 the default branch
            // reuses the model 10 application data resource.
            if (mCamera.getCameraVersionObj() != null &&
                    mCamera.getCameraVersionObj().compareTo(new GPVersion(1, 25, 0)) >= 0) {
                resId = R.raw.model_indo_bawa_phase2;
            } else {
                resId = R.raw.model_indo;
            }
            break;
        }
        return mContext.getResources().openRawResource(resId);
    }

    /**
     * Build the label Lookup table that references string resources to its identification
     * @return lookup table
     */
    public static HashMap<String, Integer> buildLabelLookup() {
        // Keys are the ids used in the JSON layouts for settings and groups; values are string
        // resource ids resolved later by mLookup. Calling this again only overwrites each key with
        // the same value.
        mLabelLookup.put("CAMERA_RESET_DEFAULT_ADVANCED_SETTINGS_ID", R.string.setting_protune_reset);
        mLabelLookup.put("CAMERA_BEEPING_SOUND_ID", R.string.setting_sound);
        mLabelLookup.put("CAMERA_BURST_RATE_ID", R.string.setting_burst_rate);
        mLabelLookup.put("CAMERA_CONTINUOUS_SHOT_ID", R.string.setting_continuous_shot);
        mLabelLookup.put("CAMERA_DEFAULT_POWER_ON_ID", R.string.setting_defaultpower);
        mLabelLookup.put("CAMERA_FIELD_OF_VIEW_ID", R.string.setting_fov);
        mLabelLookup.put("CAMERA_FRAME_RATE_ID", R.string.setting_frame_rate);
        mLabelLookup.put("CAMERA_LED_BLINKING_ID", R.string.setting_led);
        mLabelLookup.put("CAMERA_LOOPING_ID", R.string.setting_looping);
        mLabelLookup.put("CAMERA_PHOTO_RESOLUTION_ID", R.string.setting_photo_resolution);
        mLabelLookup.put("CAMERA_PREVIEW_ID", R.string.setting_preview);
        mLabelLookup.put("CAMERA_PROTUNE_ID", R.string.setting_protune);
        mLabelLookup.put("CAMERA_SPOT_METER_ID", R.string.setting_spotmeter);
        mLabelLookup.put("CAMERA_TIME_INTERVAL_ID", R.string.setting_time_lapse);
        mLabelLookup.put("CAMERA_UPSIDE_DOWN_IMAGE_CAPTURE_ID", R.string.setting_updown);
        mLabelLookup.put("CAMERA_VIDEO_PLUS_PHOTO_ID", R.string.setting_video_photo);
        mLabelLookup.put("CAMERA_VIDEO_RESOLUTION_ID", R.string.setting_video_res);
        mLabelLookup.put("CAMERA_VIDEO_STANDARD_MODE_ID", R.string.setting_ntsc);
        mLabelLookup.put("CAMERA_COLOR_ID", R.string.setting_color);
        mLabelLookup.put("CAMERA_EXPOSURE_COMPENSATION_ID", R.string.setting_exposure_compensation);
        mLabelLookup.put("CAMERA_GAIN_ID", R.string.setting_gain);
        mLabelLookup.put("CAMERA_SHARPNESS_ID", R.string.setting_sharpness);
        mLabelLookup.put("CAMERA_WHITE_BALANCE_ID", R.string.setting_white_balance);
        mLabelLookup.put("CAMERA_LOCATE_ID", R.string.locate_camera);
        mLabelLookup.put("CAMERA_LOW_LIGHT_ID", R.string.setting_low_light);
        mLabelLookup.put("CAMERA_DELETE_LAST_FILE_ID", R.string.delete_last_file);
        mLabelLookup.put("CAMERA_DELETE_ALL_FILES_ID", R.string.delete_all_files_from_sd_card);
        mLabelLookup.put("DUAL_CAMERA_VERSION_ID", R.string.version);
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_SETTINGS_ID", R.string.section_camera_settings);
        mLabelLookup.put("GPCAMERA_GROUP_CAPTURE_SETTINGS_ID", R.string.section_capture_settings);
        mLabelLookup.put("GPCAMERA_GROUP_ADVANCED_SETTINGS_ID", R.string.section_advanced_settings);
        mLabelLookup.put("GPCAMERA_GROUP_SETUP_ID", R.string.section_setup);
        mLabelLookup.put("GPCAMERA_GROUP_DELETE_ID", R.string.section_delete);
        mLabelLookup.put("GPCAMERA_GROUP_WIFI_NETWORK_ID", R.string.section_wireless_settings);
        mLabelLookup.put("GPCAMERA_GROUP_WIRELESS_CONTROLS",
                R.string.section_wireless_controls);
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_STATUS",
                R.string.section_camera_status);
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_INFO",
                R.string.section_camera_info);
        return mLabelLookup;
    }
}
