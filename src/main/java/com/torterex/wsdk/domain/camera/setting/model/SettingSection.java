/*
 * Immutable id and label that group settings; toString shows the label. Equality and hash use both
 * fields and treat nulls safely, so two sections with the same id but different labels are
 * distinct.
 */
package com.torterex.wsdk.domain.camera.setting.model;

public class SettingSection {
    private final String mId;
    private final String mLabel;

    public SettingSection(String id, String label){
        mId = id;
        mLabel = label;
    }

    public String getId() {
        return mId;
    }
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return mLabel;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Either field may be null and then adds 0, matching the null checks in equals.
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mLabel == null) ? 0 : mLabel.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SettingSection other = (SettingSection) obj;
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!mId.equals(other.mId))
            return false;
        if (mLabel == null) {
            if (other.mLabel != null)
                return false;
        } else if (!mLabel.equals(other.mLabel))
            return false;
        return true;
    }


}
