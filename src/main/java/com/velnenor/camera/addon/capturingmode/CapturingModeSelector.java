package com.velnenor.camera.addon.capturingmode;

import android.content.Context;
import android.view.ViewGroup;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;

/**
 * Defines input parameters and 2 listeners for CapturingModeSelectorController.
 */
public final class CapturingModeSelector {
    /**
     * The name of Intent extra for the capturing mode.
     */
    public static final String EXTRA_CAPTURING_MODE =
            "com.velnenor.camera.addon.intent.extra.CAPTURING_MODE";

    /** Listener used for notifying that camera mode is finished. */
    public interface OnModeFinishListener {
        /** Called when the camera mode is finished. */
        void onModeFinish();
    }

    /** Listener used for notifying that camera mode is selected. */
    public interface OnModeSelectListener {
        /**
         * Called when camera mode is selected.
         *
         * @param mode name of the selected mode
         */
        void onModeSelect(String mode);
    }

    /** Type of request capture is Photo or Video. */
    public enum CaptureType {
        /** Photo capture. */
        Photo,
        /** Video capture. */
        Video,
    }

    /** To control root ViewGroup. */
    private CapturingModeSelectorController mCapturingModeSelectorController;

    /**
     * New an instance of CapturingModeSelector.<br>
     *
     * @param context     used for accessing resources and classes of CapturingMode
     * @param parentGroup the parent of the CapturingModeSelector
     */
    public CapturingModeSelector(final Context context, final ViewGroup parentGroup) {
        // Every public method delegates to this controller, which holds all of the selector's
        // state.
        mCapturingModeSelectorController = new CapturingModeSelectorController(
                context, parentGroup
        );
    }

    /**
     * This variant passes a capture type through to the controller.
     */
    public CapturingModeSelector(final Context context, final ViewGroup parentGroup,
                final CaptureType captureType) {
        // valueOf maps the enum name, Photo or Video, to InternalCaptureType. A name missing there
        // throws IllegalArgumentException, and a null captureType throws NullPointerException.
        mCapturingModeSelectorController = new CapturingModeSelectorController(
                context, parentGroup,
                CapturingModeAttributes.InternalCaptureType.valueOf(captureType.toString())
        );
    }

    /**
     * Opens capturing mode selector with given value.<br>
     *
     * @param mode the capturing mode
     * with which initial value of the mode selector is set.
     */
    public void open(final String mode) {
        mCapturingModeSelectorController.open(mode);
    }

    /**
     * Closes the mode selector on root ViewGroup.
     */
    public void close() {
        mCapturingModeSelectorController.close();
    }

    /**
     * Returns whether the state of the mode selector is opened or not.<br>
     *
     * @return whether the state of the mode selector is opened or not.
     */
    public boolean isOpened() {
        return mCapturingModeSelectorController.isOpened();
    }

    /**
     * Set listener that is invoked when the mode is selected.
     *
     * @param listener listener
     */
    public void setOnModeSelectListener(final OnModeSelectListener listener) {
        // Null is accepted; selections are then not reported.
        mCapturingModeSelectorController.setOnModeSelectListener(listener);
    }

    /**
     * Set listener that is invoked when the mode finished.
     *
     * @param listener listener
     */
    public void setOnModeFinishListener(final OnModeFinishListener listener) {
        // Null is accepted; finish events are then not reported.
        mCapturingModeSelectorController.setOnModeFinishListener(listener);
    }

    /**
     * Set the UI orientation of the mode selector.
     *
     * @param orientation UI orientation
     */
    public void setUiOrientation(final int orientation) {
        mCapturingModeSelectorController.setUiOrientation(orientation);
    }

    /**
     * Releases this.<br>
     */
    public void release() {
        // After this call the controller has dropped both listeners, so no further notifications
        // reach them.
        mCapturingModeSelectorController.release();
    }
}
