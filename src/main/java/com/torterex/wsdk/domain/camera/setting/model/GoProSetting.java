/*
 * Models one camera setting: its options, the selected option or string value, its visibility, and
 * the observers (held by the inherited Observable) that hear about changes. Selection changes go
 * through setSelectedValue, which finds the matching option and notifies observers only when the
 * selection really changes. Blacklists are stored under an id. getOptions hides any option whose
 * value is on any stored blacklist, and checkVisibility works from that filtered list. The
 * blacklist and override setters send no notifications, so callers must run checkVisibility or
 * notifyOptionsChanged afterwards.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torterex.wsdk.domain.camera.setting.ISettingObserver;

import java.util.ArrayList;

public class GoProSetting extends GpCommandBase {

    /**
     * Delete files on camera operations.
     */
    private static final String DELETE_FILES      = "delete_all_files";
    /**
     * isCommand matches both of these operation strings, so a setting with either one counts as a
     * command whatever its options.
     */
    private static final String DELETE_LAST_FILE  = "delete_last_file";

    /**
     * Holds every option in insertion order, blacklisted ones included; getOptions returns a
     * filtered copy.
     */
    protected ArrayList<SettingOption>  mOptions = new ArrayList<>();
    /**
     * Keyed by blacklist id, each entry lists option values to hide; all entries are combined when
     * filtering.
     */
    private SparseArray<ArrayList<Integer>> mBlackList = new SparseArray<>();

    protected String mKey = "";
    protected boolean mVisible = true;
    protected SettingOption mSelected;
    /**
     * The value of a string setting, set only by setSelectedValue(String) and kept apart from
     * mSelected.
     */
    protected String mSelectedString;
    /**
     * Null means visibility is computed from options and type; true or false forces it.
     */
    private Boolean mVisibilityOverride = null;

    protected int   mPrecedence;
    private int mMaxLength;
    private int mMinLength;
    private String mValidationRegex;

    public GoProSetting(String key, String displayName, String operation, int precedence) {
        mDisplayName = displayName;
        mOperation = operation;
        mPrecedence = precedence;
        mKey = key;
    }

    /**
     * Notify when the selected option has changed
     */
    public void notifySelectedChanged() {
        for (ISettingObserver observer: this.mObservers) {
            observer.onSelectedValueChanged(mKey, mSelected);
        }
    }

    /**
     * Notify when the settings visibility has changed
     */
    public void notifyVisibilityChanged() {
        for (ISettingObserver observer: this.mObservers) {
            observer.onEnabledChanged(mKey, mVisible);
        }
    }

    public void notifyOptionsChanged() {
        // Observers get the blacklist-filtered list, freshly built for this call.
        ArrayList<SettingOption> options = getOptions();
        for (ISettingObserver observer : mObservers) {
            observer.onSettingOptionsChanged(mKey, options);
        }
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public SettingOption getSelectedOption() {
        return mSelected;
    }

    public String getSelectedName() {
        // A readonly setting with no options shows its string value; every other setting shows the
        // selected option's name, or "" if none is selected.
        if (mType == WidgetType.Readonly && mOptions.size() == 0) {
            return mSelectedString != null ? mSelectedString : "";
        } else {
            return mSelected != null ? mSelected.getDisplayName() : "";
        }
    }

    /**
     * Fetch the value of the selected setting.
     *
     * @return An integer representing the value of the setting. -1 if no option is selected.
     */
    public int getSelectedValue() {
        if (mSelected == null) {
            return -1;
        }
        else {
            return mSelected.getValue();
        }
    }

    /**
     * Changes the value of the selected setting. Used mostly for string
     * settings.
     *
     * @param newValue The string to change the setting to.
     */
    public void setSelectedValue(String newValue) {
        // TextUtils.equals treats two nulls as equal, so null-to-null does not notify.
        if (TextUtils.equals(mSelectedString, newValue)) {
            return;
        }
        mSelectedString = newValue;
        notifySelectedChanged();
    }

    /**
     * Changes the value of the selected setting.
     *
     * @param newValue The int value of the new setting. Should match the value of one of the options.
     */
    public void setSelectedValue(int newValue) {
        if (mSelected != null) {
            if (mSelected.getValue() == newValue) {
                return;
            }
        }

        SettingOption newSelected = null;
        // Scans all options, blacklisted ones too; with duplicate values the first match wins.
        for (SettingOption option : mOptions) {
            if (option.getValue() == newValue) {
                newSelected = option;
                break;
            }
        }

        // An unknown value with options present is ignored silently: with options 1 and 2,
        // setSelectedValue(3) changes nothing. With no options, observers are still told, with the
        // current selection.
        if (newSelected != null) {
            setSelected(newSelected);
        } else if (mOptions.isEmpty()) {
            this.notifySelectedChanged();
        }
    }

    /**
     * Changes the selected option
     *
     * @param selected The new selected option
     */
    private void setSelected(SettingOption selected) {
        if (selected == mSelected) { // check if the same to prevent double sending an update event
            return;
        }
        mSelected = selected;
        notifySelectedChanged();
    }

    public int getPrecedence() {
        return mPrecedence;
    }

    public void setPrecedence(int precedence) {
        mPrecedence = precedence;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public ArrayList<SettingOption> getOptions() {
        ArrayList<SettingOption> opts = new ArrayList<>();
        // With options 0, 1, 2 and blacklists id 5 → [1] and id 9 → [1, 2], bl is [1, 1, 2] and
        // only option 0 is returned.
        ArrayList<Integer> bl = getOptionBlackList();
        for (SettingOption option : mOptions) {
            if (bl.contains(option.getValue())) {
                continue;
            }
            opts.add(option);
        }
        return opts;
    }

    /**
     * Ignores blacklists, unlike getOptions; returns null when no option has the value.
     */
    public SettingOption findOption(int value) {
        for (SettingOption option : mOptions) {
            if (option.getValue() == value)
                return option;
        }
        return null;
    }
    
    public void addOption(SettingOption option){
        mOptions.add(option);
    }

    public boolean isOptionless() {
        return mOptions.size() == 0;
    }

    public ArrayList<Integer> getOptionBlackList() {
        ArrayList<Integer> acc = new ArrayList<>();
        // Duplicates across blacklists are kept; they do no harm because the list is only tested
        // with contains.
        for (int i = 0; i < mBlackList.size(); i++) {
            acc.addAll(mBlackList.valueAt(i));
        }
        return acc;
    }

    public void removeFromBlackList(int id) {
        mBlackList.remove(id);
    }

    public void setOptionBlackList(int id, ArrayList<Integer> blackList) {
        // Replaces any list already stored under the same id.
        mBlackList.put(id, blackList);
    }

    public void checkVisibility() {
        boolean visible;

        if (mVisibilityOverride != null) {
            visible = mVisibilityOverride;
        } else {
            // Without an override, a setting is visible if it is a webview, has at least one
            // non-blacklisted option, or is a command; a Select whose options are all blacklisted
            // becomes hidden.
            visible = (mType == WidgetType.Webview) || (getOptions().size() > 0) || isCommand();
        }

        // Observers hear only of real changes.
        if (visible != mVisible) {
            mVisible = visible;
            notifyVisibilityChanged();
        }
    }

    public boolean isCommand() {
        // The optionless test uses the raw option list, so blacklisting every option never turns a
        // setting into a command.
        return TextUtils.equals(mOperation, DELETE_LAST_FILE) || TextUtils.equals(mOperation, DELETE_FILES)
                || TextUtils.equals(mOperation, "GPCAMERA_LOCATE_ID")
                || (isOptionless() && (mType == WidgetType.Button || mType == WidgetType.EditText || mType == WidgetType.Readonly || mType == WidgetType.Child));
    }

    public void setVisibilityOverride(Boolean visible) {
        // Takes effect only on the next checkVisibility call.
        mVisibilityOverride = visible;
    }

    @Override
    public String toString() {
        return mDisplayName;
    }

    public int getMinLength() {
        return mMinLength;
    }

    /**
     * Min and max length and the regex are only stored here; setSelectedValue does not check them.
     */
    public void setMinLength(int mMinLength) {
        this.mMinLength = mMinLength;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int mMaxLength) {
        this.mMaxLength = mMaxLength;
    }

    public String getValidationRegex() {
        return mValidationRegex;
    }

    public void setValidationRegex(String mValidationRegex) {
        this.mValidationRegex = mValidationRegex;
    }
}
