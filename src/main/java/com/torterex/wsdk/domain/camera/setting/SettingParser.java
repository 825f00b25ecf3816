/*
 * Reads the camera's JSON settings description with Gson and builds setting models in one pass.
 * Settings from every mode and all commands go into one map, keyed by id or by operation. Display
 * hints then pick entries from that map into sections sorted by precedence. Filters become
 * SettingBlackList objects, and service endpoints are copied into a map keyed by name. Command
 * URLs are written into the map the caller passes in, and everything else comes back together in a
 * SettingParseResults.
 */
package com.torterex.wsdk.domain.camera.setting;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.CameraService;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonCommand;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonCommandHint;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonDisplayHint;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonFilterCriteria;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonInfo;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSetting;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSettingFilter;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSettingHint;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSettingMode;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSettingOption;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels.GsonSettingResponse;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingParser {

    /**
     * Public fields, filled only by parseSettingSections. SettingsFlatList is a view of the
     * internal map's values, not a copy.
     */
    public static class SettingParseResults {
        public Map<SettingSection, ArrayList<GoProSetting>> SettingsByDisplayHints;
        public Collection<GoProSetting> SettingsFlatList;
        public ArrayList<SettingBlackList> Filters;
        public GsonInfo CameraInfo;
        public List<GsonSettingMode> Modes;
        public float Version;
        public Map<String, CameraService> cameraServices;
    }

    private final ILabelLookup mLabelLookup;
    private final Gson mGson;

    /**
     * A null lookup makes every label come from the JSON display names.
     */
    public SettingParser(ILabelLookup labelLookup) {
        mGson = new Gson();
        mLabelLookup = labelLookup;
    }

    public SettingParser() {
        this(null);
    }

    /**
     * Expects a stream holding a root object in which modes, commands, display_hints, filters and
     * services are all present. urls is changed in place and receives pairs of command key and
     * URL. The reader uses the platform default charset, and the stream is not closed here.
     */
    public SettingParseResults parseSettingSections(InputStream sectionStream, HashMap<String, String> urls) {
        GsonSettingResponse data = mGson.fromJson(new InputStreamReader(sectionStream), GsonSettingResponse.class);

        Map<SettingSection, ArrayList<GoProSetting>> sections = new LinkedHashMap<SettingSection, ArrayList<GoProSetting>>();
        Map<String, GoProSetting> settingsByRef = new HashMap<String, GoProSetting>();

        GoProSetting with_option;
        // A setting id that appears in several modes is replaced in the map each time, so the last
        // mode listed wins. Options are added only to the setting just created.
        for (GsonSettingMode mode : data.modes) {
            for (GsonSetting setting : mode.settings) {
                String id = String.valueOf(setting.id);
                // The key is the decimal id and the URL is "/setting/<id>"; for example, id 2
                // gives key "2" and URL "/setting/2".
                with_option = mFactory.createSetting(id, "/setting/" + id, getLabel(id, setting.display_name));
                settingsByRef.put(id, with_option);

                for (GsonSettingOption option : setting.options) {
                    // The factory tags the option with the setting's operation and adds it to the
                    // setting.
                    mFactory.createOption(with_option, option.value, option.display_name);
                }
            }
        }

        GoProSetting command;
        for (GsonCommand gsonCommand : data.commands) {
            // The command key serves as both the key and the URL argument; the command's real URL
            // goes only into the urls map.
            command = mFactory.createSetting(gsonCommand.key, gsonCommand.key,
                    getLabel(gsonCommand.key, gsonCommand.display_name));

            command.setMinLength(gsonCommand.min_length);
            command.setMaxLength(gsonCommand.max_length);
            command.setValidationRegex(gsonCommand.regex);
            // valueOfName maps the JSON widget_type string to a WidgetType.
            command.setType(WidgetType.valueOfName(gsonCommand.widget_type));

            //Fix 2 wireless settings
            if (TextUtils.equals(gsonCommand.key, "GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID")) {
                // These two wireless-remote commands get hard-coded URLs that replace the ones
                // from the JSON. The new value is also written back into the Gson object.
                gsonCommand.url = "/command/wireless/rc/pair";
            }

            if (TextUtils.equals(gsonCommand.key, "GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID")) {
                gsonCommand.url = "/setting/63/2";
            }
            // If a key repeats, the later URL replaces the earlier one.
            urls.put(gsonCommand.key, gsonCommand.url);

            // Commands are stored under getOperation(), so command hints must name them by that
            // same string.
            settingsByRef.put(command.getOperation(), command);
        }

        // Each hint becomes one section. A setting or command named by several hints is the same
        // shared object, so its widget type and precedence end up as the last hint set them.
        // Sections built earlier stay sorted by the older precedence.
        for (GsonDisplayHint gsonHint : data.display_hints) {
            SettingSection section = mFactory.createSettingCategory(gsonHint.key,
                    getLabel(gsonHint.key, gsonHint.display_name));
            ArrayList<GoProSetting> children = new ArrayList<GoProSetting>();
            GoProSetting hinted_setting;
            for (GsonSettingHint gsonSetting : gsonHint.settings) {
                // Setting hints are resolved by the decimal form of setting_id, the same string
                // used as the map key above.
                hinted_setting = settingsByRef.get(String.valueOf(gsonSetting.setting_id));
                // Only setting hints set a widget type here; commands keep the type taken from
                // their command entry.
                hinted_setting.setType(WidgetType.valueOfName(gsonSetting.widget_type));
                hinted_setting.setPrecedence(gsonSetting.precedence);
                children.add(hinted_setting);
            }
            for (GsonCommandHint gsonCommand : gsonHint.commands) {
                hinted_setting = settingsByRef.get(gsonCommand.command_key);
                hinted_setting.setPrecedence(gsonCommand.precedence);
                children.add(hinted_setting);
            }
            // Sorts by ascending precedence, so 3, 1, 2 become 1, 2, 3. Collections.sort is
            // stable, so equal precedences keep hint order, with settings before commands.
            Collections.sort(children, mSettingComparator);
            sections.put(section, new ArrayList<GoProSetting>(children));
        }

        SettingBlackList setting_black_list;
        ArrayList<SettingBlackList> blacklists = new ArrayList<SettingBlackList>();
        // Each filter becomes one SettingBlackList. All activated_by pairs become its conditions,
        // and every blacklisted value is recorded against one setting id.
        for (GsonSettingFilter gsonFilter : data.filters) {
            setting_black_list = new SettingBlackList();
            for (GsonFilterCriteria criteria : gsonFilter.activated_by) {
                setting_black_list.addCondition(String.valueOf(criteria.setting_id), criteria.setting_value);
            }
            // For example, blacklist {setting_id: 2, values: [4, 5]} adds 4 and 5 as affected
            // values of "2".
            String affected_key = String.valueOf(gsonFilter.blacklist.setting_id);
            int[] affected_values = gsonFilter.blacklist.values;
            for(int affected_value : affected_values) {
                setting_black_list.addAffected(affected_key, affected_value);
            }
            blacklists.add(setting_black_list);
        }

        HashMap<String, CameraService> cameraServices = new HashMap<String, CameraService>();

        // A v2 live-stream endpoint is used when present. Either kind is stored under the plain
        // name, so callers see one entry.
        CameraService live_stream_start = data.services.live_stream_start_v2 != null
                ? data.services.live_stream_start_v2 : data.services.live_stream_start;
        cameraServices.put("live_stream_start", live_stream_start);

        CameraService live_stream_stop = data.services.live_stream_stop_v2 != null
                ? data.services.live_stream_stop_v2 : data.services.live_stream_stop;
        cameraServices.put("live_stream_stop", live_stream_stop);

        // These four are stored even when null, so an absent service still appears as a name
        // mapped to null.
        cameraServices.put("media_list", data.services.media_list);
        cameraServices.put("media_metadata", data.services.media_metadata);
        cameraServices.put("platform_auth", data.services.platform_auth);
        cameraServices.put("fw_update", data.services.fw_update);

        // Legacy analytics services; only added when the camera provides both.
        if (data.services.analytics_file_clear != null && data.services.analytics_file_get != null) {
            cameraServices.put("analytics_file_clear", data.services.analytics_file_clear);
            cameraServices.put("analytics_file_get", data.services.analytics_file_get);
        }

        // Modes is the Gson list itself, so its settings still carry the raw ids and options.
        SettingParseResults results = new SettingParseResults();
        results.Filters = blacklists;
        results.SettingsByDisplayHints = sections;
        results.SettingsFlatList = settingsByRef.values();
        results.CameraInfo = data.info;
        results.cameraServices = cameraServices;
        results.Modes = data.modes;
        results.Version = data.version;

        return results;
    }

    /**
     * The lookup wins when it knows the key; otherwise the JSON display name is returned, which
     * may be null.
     */
    private String getLabel (String key, String defaultValue) {
        if (mLabelLookup != null && mLabelLookup.getLabel(key) != null) {
            return mLabelLookup.getLabel(key);
        }
        return defaultValue;
    }

    /**
     * Set as the instance is created, before any constructor body runs, so parseSettingSections
     * can use it even though it is declared below.
     */
    private final GsonSettingFactory mFactory = new GsonSettingFactory();

    /**
     * Returns -1, 0 or 1 by comparing precedences directly; unlike subtraction, this cannot
     * overflow at extreme int values.
     */
    private final Comparator<GoProSetting> mSettingComparator = new Comparator<GoProSetting>() {
        @Override
        public int compare(GoProSetting setting1, GoProSetting setting2) {
            int precedence1 = setting1.getPrecedence();
            int precedence2 = setting2.getPrecedence();
            if (precedence1 > precedence2) {
                return 1;
            }
            if (precedence1 < precedence2) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * An inner class, so each instance belongs to one parser; it builds the sections, settings and
     * options for SettingParser.
     */
    private class GsonSettingFactory implements ISettingFactory<SettingSection, GoProSetting, SettingOption> {

        @Override
        public SettingSection createSettingCategory(String key, String name) {
            return new SettingSection(key, name);
        }

        @Override
        public GoProSetting createSetting(String key, String url, String label) {
            // The label is passed as the second constructor argument and the URL as the third, the
            // reverse of this method's parameter order.
            return new GoProSetting(key, label, url, 0);
        }

        @Override
        public SettingOption createOption(GoProSetting setting, int value, String label) {
            // SettingOption takes the label first, then the value. The option is tagged with the
            // setting's operation before it is attached.
            SettingOption option = new SettingOption(label, value);
            option.setOperation(setting.getOperation());
            setting.addOption(option);
            return option;
        }

        @Override
        public void setDisplayName(GoProSetting setting, String name) {
        }

        @Override
        public void setType(GoProSetting setting, String type) {
        }
    }

}
