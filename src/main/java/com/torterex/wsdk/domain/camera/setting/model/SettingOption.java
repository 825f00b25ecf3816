/*
 * One selectable value of a setting: display name, integer value, operation, widget type and
 * precedence. Equality and hash use only operation and value, so options that differ only in name,
 * type or precedence are equal.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import com.torterex.wsdk.domain.contract.IPickerOption;

public class SettingOption implements IPickerOption {

    private String mDisplayName;

    private int mValue;

    private WidgetType mType;

    private int mPrecedence;

    private String mOperation;

    public SettingOption() {
        // The default option has an empty name, value -1 and a null operation.
        this("", -1);
    }

    public SettingOption(String displayName, int value) {
        this(displayName, value, null);
    }

    public SettingOption(String displayName, int value, String operation) {
        mDisplayName = displayName;
        mValue = value;
        mOperation = operation;
        // Every constructor chains here, so the type always starts as Select.
        mType = WidgetType.Select;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    public void setValue(int mValueId) {
        this.mValue = mValueId;
    }

    public WidgetType getType() {
        return mType;
    }

    public void setType(WidgetType mType) {
        this.mType = mType;
    }

    public int getPrecedence() {
        return mPrecedence;
    }

    public void setPrecedence(int precedence) {
        this.mPrecedence = precedence;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    @Override
    public String toString() {
        return mDisplayName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null operation hashes as 0: with value 3 the result is 31 * (31 * 1 + 0) + 3 = 964.
        result = prime * result + ((mOperation == null) ? 0 : mOperation.hashCode());
        result = prime * result + mValue;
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
        SettingOption other = (SettingOption) obj;
        // Compares operations null-safely, matching how hashCode treats a null operation.
        if (mOperation == null) {
            if (other.mOperation != null)
                return false;
        } else if (!mOperation.equals(other.mOperation))
            return false;
        return mValue == other.mValue;
    }
}
