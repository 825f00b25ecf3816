package com.velnenor.camera.addon.internal.capturingmode;

import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;

/**
 * Wraps {@link com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes}.
 * <p>
 * There is only an {@link CapturingModeAttributesBuilder} to create a
 * {@link com.velnenor.camera.addon.internal.capturingmode.CapturingModeAttributes} because it
 * is not allowed to set fields after build is made.
 * </p>
 */
public class CapturingModeAttributes {

    /**
     * Wrapped attributes. Each getter delegates to them.
     */
    com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes mImpl;

    /**
     * Package-private, so only the builder in this package creates instances.
     */
    CapturingModeAttributes(com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes impl) {
        mImpl = impl;
    }

    public com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes getImpl() {
        return mImpl;
    }

    /**
     * See {@link CapturingModeAttributesBuilder#modeName}
     * @return Name of this capturing mode
     */
    public String getModeName() {
        return mImpl.getModeName();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#packageName}.
     *
     * @return package name of this capturing mode
     */
    public String getPackageName() {
        return mImpl.getPackageName();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#activityName}
     * @return activity name that will start when this capturing mode is selected
     */
    public String getActivityName() {
        return mImpl.getActivityName();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#selectorIconId}
     * @return The resource id for the icon to be used in the capturing mode selector
     */
    public int getSelectorIconId() {
        return mImpl.getSelectorIconId();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#selectorLabelId}
     * @return The resource id for the label to be used in the capturing mode selector
     */
    public int getSelectorLabelId() {
        return mImpl.getSelectorLabelId();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#descriptionLabelId}
     * @return The resource id for the description label of a capturing mode
     */
    public int getDescriptionLabelId() {
        return mImpl.getDescriptionLabelId();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#shortcutIconId}
     * @return The resource id for the icon of a capturing mode used as shortcut
     */
    public int getShortcutIconId() {
        return mImpl.getShortcutIconId();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#shortcutLabelId}
     * @return The resource id for the label of a capturing mode used as shortcut
     */
    public int getShortcutLabelId() {
        return mImpl.getShortcutLabelId();
    }

    /**
     * @return The assigned id
     */
    public Long getId() {
        return mImpl.getId();
    }

    /**
     * See {@link CapturingModeAttributesBuilder#captureType}
     * @return The capture type
     */
    public CapturingModeSelector.CaptureType getCaptureType() {
        // Mapped by constant name, so both enums must share names or valueOf throws
        // IllegalArgumentException.
        return CapturingModeSelector.CaptureType.valueOf(
                mImpl.getInternalCaptureType().toString());
    }

    /**
     * See {@link CapturingModeAttributesBuilder#isVisibleNormal},
     * {@link CapturingModeAttributesBuilder#isVisibleOneshot}.
     *
     * @return true if this capturing mode is visible (NORMAL,0ne-shot,Shortcut)
     */
    public boolean isVisibleNormal() {
        return mImpl.isVisibleNormal();
    }
    /**
     * Delegates; set by the builder's isVisibleOneshot.
     */
    public boolean isVisibleOneshot() {
        return mImpl.isVisibleOneshot();
    }
    /**
     * Delegates; this builder has no setter for it.
     */
    public boolean isVisibleShortcut() {
        return mImpl.isVisibleShortcut();
    }
}
