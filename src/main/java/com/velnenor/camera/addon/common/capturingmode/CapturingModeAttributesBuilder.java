package com.velnenor.camera.addon.common.capturingmode;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.InternalCaptureType;

/**
 * Simple builder class for the attributes of a capturing mode.
 */
public class CapturingModeAttributesBuilder {

    public static final int INVALID_ID = -1;

    private String mPackageName = null;

    private String mActivityName = null;

    private String mModeName = null;

    private int mSelectorIconId = INVALID_ID;

    private int mSelectorLabelId = INVALID_ID;

    private int mDescriptionLabelId = INVALID_ID;

    private int mShortcutIconId = INVALID_ID;

    private int mShortcutLabelId = INVALID_ID;

    /**
     * build does not require internalCaptureType to be called; if it never is, Photo is used.
     */
    private InternalCaptureType mCaptureType = InternalCaptureType.Photo;

    /**
     * By default a mode is visible in normal use and hidden in oneshot use.
     */
    private boolean mIsVisibleNormal = true;

    private boolean mIsVisibieOneshot = false;

    /**
     * matches() requires the whole string to fit. Letters, digits, '_', '.' and space are allowed,
     * so "com.example.app" passes but a nested class name such as "Outer$Inner" or a hyphenated
     * name fails. The * quantifier also accepts a zero-length string.
     */
    private static final String MODE_NAME_ALLOWED_CHARACTERS_REGEXP = "[0-9a-zA-Z_. ]*";

    /**
     * Only the mode name is length-limited: 100 characters pass and 101 fail.
     */
    private static final int MODE_NAME_LENGTH_LIMIT = 100;

    /**
     * Method that sets the name of the package that owns the class and assets of the capturing mode.
     *
     * @param packageName The package name where the implementing application is located. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder packageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    /**
     * Method that sets the name of the activity class that implements the capturing mode.
     *
     * @param activityName Activity class name. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder activityName(String activityName) {
        mActivityName = activityName;
        return this;
    }

    /**
     * Method that sets the name of the actual mode that is implemented.
     *
     * @param modeName The mode´s name. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder modeName(String modeName) {
        mModeName = modeName;
        return this;
    }

    /**
     * Method that Sets the id of the icon that is shown in the mode selector.
     *
     * @param selectorIconId The drawable id. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder selectorIconId(int selectorIconId) {
        mSelectorIconId = selectorIconId;
        return this;
    }

    /**
     * Method that sets the id of the resource/string to be used as the label for the icon in the
     * mode selector.
     *
     * @param selectorLabelId The strings´s id. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder selectorLabelId(int selectorLabelId) {
        mSelectorLabelId = selectorLabelId;
        return this;
    }

    /**
     * Method that sets the id of the resource/string to be used as the description in the mode
     * selector.
     *
     * @param descriptionLabelId The strings´s id. Required.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder descriptionLabelId(int descriptionLabelId) {
        mDescriptionLabelId = descriptionLabelId;
        return this;
    }

    /**
     * Method that sets the drawable id of the shortcut icon.
     *
     * @param shortcutIconId The drawable´s id. Optional; the shortcut is only used when a label is
     *            also set.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder shortcutIconId(int shortcutIconId) {
        mShortcutIconId = shortcutIconId;
        return this;
    }

    /**
     * Method that sets the id of the resource/string to be used as the label for the shortcut icon.
     *
     * @param shortcutLabelId The strings´s id. Optional; the shortcut is only used when an icon is
     *            also set.
     * @return The builder.
     */
    public CapturingModeAttributesBuilder shortcutLabelId(int shortcutLabelId) {
        mShortcutLabelId = shortcutLabelId;
        return this;
    }

    /**
     * Method that sets the internal capture type, see
     * {@link CapturingModeAttributes.InternalCaptureType}.
     *
     * @param type {@link InternalCaptureType} to use. Required
     * @return The builder.
     */
    public CapturingModeAttributesBuilder internalCaptureType(InternalCaptureType type) {
        mCaptureType = type;
        return this;
    }

    /**
     * Method that sets if the mode is normally visible in the UI.
     *
     * @param visible boolean. Required
     * @return The builder.
     */
    public CapturingModeAttributesBuilder isVisibleNormal(boolean visible) {
        mIsVisibleNormal = visible;
        return this;
    }

    /**
     * Method that sets if the mode is visible in oneshot use.
     *
     * @param visible boolean. Required
     * @return The builder.
     */
    public CapturingModeAttributesBuilder isVisibleOneshot(boolean visible) {
        mIsVisibieOneshot = visible;
        return this;
    }

    /**
     * The actual build method.
     * <p/>
     * All the parameters are verfied and the method will throw an {@link IllegalStateException} if not
     * all parameters are set correctly.
     *
     * @return The finalized {@link CapturingModeAttributes}.
     */
    public CapturingModeAttributes buildInternal() {
        if (mPackageName == null) {
            throw new IllegalStateException("Package name has not been set.");
        } else if (!mPackageName.matches(MODE_NAME_ALLOWED_CHARACTERS_REGEXP)) {
            throw new IllegalStateException("Package name contains unallowed characters.");
        }

        if (mActivityName == null) {
            throw new IllegalStateException("Activit name has not been set.");
        } else if (!mActivityName.matches(MODE_NAME_ALLOWED_CHARACTERS_REGEXP)) {
            throw new IllegalStateException("Activity name contains unallowed characters.");
        }

        if (mModeName == null) {
            throw new IllegalStateException("Mode name has not been set.");
        } else if (mModeName.length() > MODE_NAME_LENGTH_LIMIT) {
            throw new IllegalStateException("Mode name is over " + MODE_NAME_LENGTH_LIMIT + " characters.");
        } else if (!mModeName.matches(MODE_NAME_ALLOWED_CHARACTERS_REGEXP)) {
            throw new IllegalStateException("Mode name contains unallowed characters.");
        }

        // Ids are only compared with INVALID_ID; any other value, including 0, is accepted.
        if (mSelectorIconId == INVALID_ID) {
            throw new IllegalStateException("Selector icon id has not been set.");
        }

        if (mSelectorLabelId == INVALID_ID) {
            throw new IllegalStateException("Selector label id has not been set.");
        }

        if (mDescriptionLabelId == INVALID_ID) {
            throw new IllegalStateException("Description label id has not been set.");
        }

        // The shortcut counts only when both ids are set. Both ids are still passed on as they
        // are, so one of them may be -1 while hasShortcut is false.
        boolean hasShortcut = mShortcutIconId != INVALID_ID && mShortcutLabelId != INVALID_ID;

        return new CapturingModeAttributes(mPackageName, mActivityName, mModeName, mSelectorIconId,
                mSelectorLabelId, mDescriptionLabelId, mShortcutIconId, mShortcutLabelId,
                mCaptureType, mIsVisibleNormal, mIsVisibieOneshot, hasShortcut);
    }

}
