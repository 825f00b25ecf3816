/*
 * Holds the widget type, display name and operation shared by settings and commands, and, through
 * Android's Observable, the list of ISettingObserver instances that subclasses notify. The type
 * starts as Select; display name and operation start null.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import android.database.Observable;

import com.torterex.wsdk.domain.camera.setting.ISettingObserver;

public class GpCommandBase extends Observable<ISettingObserver>{

    protected WidgetType mType = WidgetType.Select;

    protected String mDisplayName;

    protected String mOperation;

    public WidgetType getType() {
        return mType;
    }

    public void setType(WidgetType type) {
        mType = type;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String mOperation) {
        this.mOperation = mOperation;
    }
}
