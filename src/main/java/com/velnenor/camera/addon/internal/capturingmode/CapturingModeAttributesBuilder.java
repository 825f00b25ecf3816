package com.velnenor.camera.addon.internal.capturingmode;

import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;

/**
 * Builds a {@link CapturingModeAttributes} object.
 * <p>
 * For more info check {@link CapturingModeAttributes}
 * </p>
 */
public class CapturingModeAttributesBuilder {

    /**
     * Reused by every build call, so later builds keep earlier settings.
     */
    com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributesBuilder mImpl;

    public CapturingModeAttributesBuilder() {
        mImpl = new com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributesBuilder();
    }

    public CapturingModeAttributesBuilder packageName(String packageName) {
        mImpl.packageName(packageName);
        return this;
    }

    public CapturingModeAttributesBuilder activityName(String activityName) {
        mImpl.activityName(activityName);
        return this;
    }

    /**
     * The modeName that will be presented to the user.
     *
     * @param name The name the user will see.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder modeName(String name) {
        mImpl.modeName(name);
        return this;
    }

    public CapturingModeAttributesBuilder selectorIconId(int iconId) {
        mImpl.selectorIconId(iconId);
        return this;
    }

    public CapturingModeAttributesBuilder selectorLabelId(int labelId) {
        mImpl.selectorLabelId(labelId);
        return this;
    }

    public CapturingModeAttributesBuilder descriptionLabelId(int labelId) {
        mImpl.descriptionLabelId(labelId);
        return this;
    }

    public CapturingModeAttributesBuilder shortcutIconId(int iconId) {
        mImpl.shortcutIconId(iconId);
        return this;
    }

    public CapturingModeAttributesBuilder shortcutLabelId(int labelId) {
        mImpl.shortcutLabelId(labelId);
        return this;
    }

    /**
     * @param captureType the capture type of this capturing mode.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder captureType(CapturingModeSelector.CaptureType captureType) {
        // Mapped by constant name into the internal enum, which must have the same names.
        mImpl.internalCaptureType(com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.InternalCaptureType.valueOf(captureType.toString()));
        return this;
    }

    /**
     * Sets whether the mode is shown as a normal mode.
     *
     * @param isVisibleNormal True for capturing mode to be shown as a normal mode.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder isVisibleNormal(boolean isVisibleNormal) {
        mImpl.isVisibleNormal(isVisibleNormal);
        return this;
    }

    /**
     * Sets whether the mode is shown as a one-shot mode.
     *
     * @param isVisibleOneshot True for capturing mode to be shown as a one-shot mode.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder isVisibleOneshot(boolean isVisibleOneshot) {
        mImpl.isVisibleOneshot(isVisibleOneshot);
        return this;
    }

    /**
     * Builds the new CaptureMode object.
     *
     * @return The new CapturingMode object
     */
    public CapturingModeAttributes build() {
        // Each call wraps a new result from the shared inner builder.
        return new CapturingModeAttributes(mImpl.buildInternal());
    }
}
