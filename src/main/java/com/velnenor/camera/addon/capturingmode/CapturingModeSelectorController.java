package com.velnenor.camera.addon.capturingmode;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;

import com.velnenor.camera.addon.common.CameraLogger;
import com.velnenor.camera.addon.common.CapturingModeUtil;
import com.velnenor.camera.addon.common.LaunchCameraIntentBuilder;
import com.velnenor.camera.addon.common.capturingmode.BaseSelectorController;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;

import java.util.List;

/**
 * Handles user interaction on CapturingModeSelector.<br>
 * <p>
 * Open UserInterface on root ViewGroup, call listeners as a result of its UI operation.
 */
public class CapturingModeSelectorController extends BaseSelectorController {
    private static final String TAG = CapturingModeSelectorController.class.getSimpleName();

    /** Listener for mode finished. */
    private CapturingModeSelector.OnModeFinishListener mOnModeFinishListener;

    /** Listener for mode selected. */
    private CapturingModeSelector.OnModeSelectListener mOnModeSelectListener;

    /**
     * New an instance of CapturingModeSelectorController.<br>
     *
     * @param context     context of the mode selector
     * @param parentGroup the parent view of the mode selector
     */
    CapturingModeSelectorController(
            final Context context, final ViewGroup parentGroup) {
        // Without a capture type, the base class is given VisibilityType.Normal.
        super(context, parentGroup, CapturingModeAttributes.VisibilityType.Normal);
    }

    /**
     * This variant hands the internal capture type straight to the base class.
     */
    CapturingModeSelectorController(
            final Context context, final ViewGroup parentGroup,
            final CapturingModeAttributes.InternalCaptureType captureType) {
        super(context, parentGroup, captureType);
    }

    /**
     * Dropping a mode on the trash box opens that mode's app details settings page instead of
     * removing anything here.
     */
    @Override
    public void onDropToTrashBox(final CapturingModeAttributes attributes) {
        launchSettings(attributes);
    }

    /**
     * Nothing happens at the start; the order is sent only once customization finishes.
     */
    @Override
    public void onStartOrderCustomization(CapturingModeAttributes attributes) {
    }

    @Override
    public void onFhinishOrderCustomization(List<CapturingModeAttributes> attributes) {
        updateModeOrder(attributes);
    }

    @Override
    public void onSelectModeAttributes(final CapturingModeAttributes attributes) {
        selectMode(attributes);
    }

    @Override
    public void onClickGetMoreButton() {
        CapturingModeUtil.requestGetMoreApplication(getContext());
    }

    @Override
    public void open(final String mode) {
        super.open(mode);

        // The announcement follows the base class opening the selector.
        announceOpeningTextForAccessibility();
    }

    // release all resources that have been initialized.
    public void release() {
        super.release();

        // disable listeners
        mOnModeFinishListener = null;
        // Clearing both listeners stops later notifications, because both notify methods skip a
        // null listener.
        mOnModeSelectListener = null;
    }

    /**
     * sets the listener that is invoked when the mode is selected.
     *
     * @param onModeSelectListener listener
     */
    public void setOnModeSelectListener(
            final CapturingModeSelector.OnModeSelectListener onModeSelectListener) {
        // set mode select listener
        mOnModeSelectListener = onModeSelectListener;
    }

    /**
     * sets the listener that is invoked when the mode is finished.
     *
     * @param onModeFinishListener listener
     */
    public void setOnModeFinishListener(
            final CapturingModeSelector.OnModeFinishListener onModeFinishListener) {
        // set mode finish listener
        mOnModeFinishListener = onModeFinishListener;
    }

    private void updateModeOrder(
            final List<CapturingModeAttributes> attributes) {
        // A null or empty list sends no order request.
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        final int capturingModeSize = attributes.size();
        long[] capturingModeOrder = new long[capturingModeSize];

        // get the customized order of the capturing mode
        for (int idx = 0; idx < capturingModeSize; idx++) {
            // Positions map directly to ids, so ids 5, 2, 9 in the list request exactly that
            // order.
            capturingModeOrder[idx] = attributes.get(idx).getId();
        }

        // request the customized order
        CapturingModeUtil.requestChangeModeOrder(getContext(), capturingModeOrder);
    }

    /**
     * do as follows;<br>
     * 1. set the selected mode as current mode<br>
     * 2. if the mode belongs to this activity, call OnModeSelectListener<br>
     * 3. otherwise launch application of the mode and call OnModeFinishListener<br>
     */
    private void selectMode(final CapturingModeAttributes attributes) {
        Context context = getContext();
        String addOnPkgName = context.getPackageName();
        String addOnClsName = CapturingModeUtil.filteringPrevActivity(
                context.getClass().getName());
        // The previous mode is read before setCurrentMode below overwrites it.
        String prevMode = CapturingModeUtil.filteringPrevName(getCurrentModeName());
        String nextPkgName = attributes.getPackageName();
        String nextClsName = attributes.getActivityName();
        String nextMode = attributes.getModeName();

        // The current mode is updated before either branch, so it holds the new mode even when
        // another app is launched.
        setCurrentMode(attributes);

        // Both the package and the filtered class name must match. The same package with a
        // different activity goes through launchOtherMode.
        if (addOnPkgName.equals(nextPkgName) && addOnClsName.equals(nextClsName)) {
            notifyModeSelected(nextMode);
        } else {
            // The finish listener still runs if the launch fails, since launchOtherMode only logs
            // ActivityNotFoundException.
            launchOtherMode(attributes, prevMode, addOnPkgName, addOnClsName);
            notifyModeFinished();
        }
    }

    /**
     * Notifies that CapturingModeSelector is finished.
     */
    private void notifyModeFinished() {
        // call listener
        if (mOnModeFinishListener != null) {
            mOnModeFinishListener.onModeFinish();
        }
    }

    /**
     * Notifies that mode is selected.
     */
    private void notifyModeSelected(final String mode) {
        // call listener
        if (mOnModeSelectListener != null) {
            mOnModeSelectListener.onModeSelect(mode);
        }
    }

    /**
     * Launch application of other camera mode.
     */
    private void launchOtherMode(
            final CapturingModeAttributes attributes,
            final String prevMode,
            final String addOnPkgName,
            final String addOnClsName) {
        // build intent that has camera mode and caller
        Intent nextModeIntent = LaunchCameraIntentBuilder.create()
                .mode(attributes.getModeName())
                .activity(attributes.getPackageName(), attributes.getActivityName())
                .callingMode(prevMode)
                .callingActivity(addOnPkgName, addOnClsName)
                .comit();

        // launch camera application of mode
        try {
            // In order not to make unnecessary animation at the launch of new AddOn.
            Context context = getContext();
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
            // The options bundle is used only when one exists; otherwise the activity starts
            // without options.
            if (options != null && options.toBundle() != null) {
                context.startActivity(nextModeIntent, options.toBundle());
            } else {
                context.startActivity(nextModeIntent);
            }
        } catch (final ActivityNotFoundException e) {
            CameraLogger.e(TAG, "Fail to launch the AddOn application. message:" + e.getMessage());
        }
    }

    /**
     * Launch application detail settings
     */
    private void launchSettings(final CapturingModeAttributes attributes) {
        // The package URI picks whose details page opens, taken from the dropped mode.
        final Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + attributes.getPackageName()));

        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing settings activity is logged, not rethrown.
            CameraLogger.e(TAG, "launchSettings: failed.", e);
        }
    }
}
