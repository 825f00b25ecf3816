package com.torterex.wsdk.domain.camera.setting.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The settings blacklist contains a condition map (condition -> value) and a
 * blacklist map (affected setting -> [values]). If each value in the conditions
 * map matches the value stored in the local camera state, the blacklist for the
 * affected settings will be activated.
 */
public class SettingBlackList {
    private int mId;
    private HashMap<String, Integer> mConditions;
    private HashMap<String, ArrayList<Integer>> mAffected;

    public SettingBlackList() {
        // The id is the key of this blacklist in each setting's SparseArray. A hash of a random
        // UUID can collide, and two blacklists with the same id overwrite each other's entry.
        mId = UUID.randomUUID().hashCode();
        mConditions = new HashMap<>();
        mAffected = new HashMap<>();
    }

    /**
     * Activates or deactivates the blacklist for the given setting if this blacklist affects it.
     * @param setting The setting to blacklist/un-blacklist
     * @param stateValues State of the camera for comparison to know what to blacklist.
     */
    public void syncBlackLists(GoProSetting setting, Map<String, Number> stateValues) {
        // Settings not named in mAffected are left as they are.
        if (!isAffecting(setting.getKey())) {
            return;
        }
        // Every condition must match. With no conditions this is always true, so the blacklist is
        // always active.
        if (isValidFor(stateValues)) {
            setting.setOptionBlackList(getId(), getBlackListFor(setting.getKey()));
        } else {
            setting.removeFromBlackList(getId());
        }
    }

    public boolean isAffecting(String k) {
        return mAffected.containsKey(k);
    }

    public boolean isValidFor(Map<String, Number> map) {
        for (String k : mConditions.keySet()) {
            // A key missing from the state fails the match. Values are compared through intValue,
            // so 2.7 in the state matches a condition of 2.
            if ((!map.containsKey(k)) || map.get(k).intValue() != mConditions.get(k)) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<Integer> getBlackListFor(String setting) {
        if (mAffected.containsKey(setting)) {
            return mAffected.get(setting);
        }
        return new ArrayList<>();
    }

    public void addCondition(String k, int v) {
        mConditions.put(k, v);
    }

    /**
     * Replaces any list already held for that setting.
     */
    public void addAffected(String k, ArrayList<Integer> options) {
        mAffected.put(k, options);
    }

    /**
     * Appends to the list for that setting, creating it on first use.
     */
    public void addAffected(String k, int v) {
        if (!mAffected.containsKey(k)) {
            mAffected.put(k, new ArrayList<Integer>());
        }
        mAffected.get(k).add(Integer.valueOf(v));
    }

    public int getId() {
        return mId;
    }

    public HashMap<String, Integer> getConditions() {
        return mConditions;
    }

    public HashMap<String, ArrayList<Integer>> getAffected() {
        return mAffected;
    }
}
