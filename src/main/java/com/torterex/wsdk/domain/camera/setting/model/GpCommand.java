/*
 * Command entry that adds a string key to the base's type, display name and operation.
 */
package com.torterex.wsdk.domain.camera.setting.model;

public class GpCommand extends GpCommandBase{

    private String mKey;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }
    
    @Override
    public WidgetType getType() {
        return mType;
    }
    
    @Override
    public void setType(WidgetType type) {
        mType = type;
    }
}
