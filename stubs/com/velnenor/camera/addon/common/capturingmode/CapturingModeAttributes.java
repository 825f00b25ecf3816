// Stand-in for the Xperia Camera Add-on library class CapturingModeAttributes (renamed com.sonymobile.camera.addon.*; not served
// by any registry): the attributes of a capturing mode.
package com.velnenor.camera.addon.common.capturingmode;

public class CapturingModeAttributes {
    public enum InternalCaptureType { Photo, Video }

    public enum VisibilityType { Normal, Oneshot }

    private final String mPackageName;
    private final String mActivityName;
    private final String mModeName;
    private final int mSelectorIconId;
    private final int mSelectorLabelId;
    private final int mDescriptionLabelId;
    private final int mShortcutIconId;
    private final int mShortcutLabelId;
    private final InternalCaptureType mCaptureType;
    private final boolean mVisibleNormal;
    private final boolean mVisibleOneshot;
    private final boolean mVisibleShortcut;
    private Long mId;

    public CapturingModeAttributes(String packageName, String activityName, String modeName, int selectorIconId,
            int selectorLabelId, int descriptionLabelId, int shortcutIconId, int shortcutLabelId,
            InternalCaptureType captureType, boolean visibleNormal, boolean visibleOneshot, boolean visibleShortcut) {
        mPackageName = packageName;
        mActivityName = activityName;
        mModeName = modeName;
        mSelectorIconId = selectorIconId;
        mSelectorLabelId = selectorLabelId;
        mDescriptionLabelId = descriptionLabelId;
        mShortcutIconId = shortcutIconId;
        mShortcutLabelId = shortcutLabelId;
        mCaptureType = captureType;
        mVisibleNormal = visibleNormal;
        mVisibleOneshot = visibleOneshot;
        mVisibleShortcut = visibleShortcut;
    }

    public String getPackageName() { return mPackageName; }
    public String getActivityName() { return mActivityName; }
    public String getModeName() { return mModeName; }
    public int getSelectorIconId() { return mSelectorIconId; }
    public int getSelectorLabelId() { return mSelectorLabelId; }
    public int getDescriptionLabelId() { return mDescriptionLabelId; }
    public int getShortcutIconId() { return mShortcutIconId; }
    public int getShortcutLabelId() { return mShortcutLabelId; }
    public InternalCaptureType getInternalCaptureType() { return mCaptureType; }
    public boolean isVisibleNormal() { return mVisibleNormal; }
    public boolean isVisibleOneshot() { return mVisibleOneshot; }
    public boolean isVisibleShortcut() { return mVisibleShortcut; }
    public Long getId() { return mId; }

    void setId(long id) { mId = id; }
}
