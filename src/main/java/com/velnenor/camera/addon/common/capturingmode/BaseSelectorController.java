package com.velnenor.camera.addon.common.capturingmode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Process;
import android.view.ViewGroup;

import com.velnenor.camera.addon.common.CameraLogger;
import com.velnenor.camera.addon.common.CapturingModeUtil;
import com.velnenor.camera.addon.common.SonySelectLauncher;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.InternalCaptureType;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.VisibilityType;
import com.velnenor.camera.addon.common.capturingmode.view.CapturingModeSelectorView;

import java.util.List;

/**
 * The base controller class of the capturing mode selector. It manages the selector and its controller with
 * {@link CapturingModeList}.
 * <p/>
 * The ActionBar of the selector is enabled by default. {@link #setActionBarEnabled} method is available to change
 * the behavior.
 * <p/>
 * This class has {@link State} to treat the status of each method of this class. When an instance of this class is
 * created, the {@link State} will be {@link State#Closed}. Some of the methods in this class won't be available
 * depending on the current {@link State}. On each method, a description about the {@link State} is added.
 */
public class BaseSelectorController
        implements CapturingModeSelectorView.OnSelectModeAttributesListener,
        CapturingModeSelectorView.OnClickGetMoreButtonListener,
        CapturingModeSelectorView.OnOrderCustomizeListener,
        CapturingModeList.OnChangeModeListListener {

    protected static final boolean DEBUG = false;
    private static final String TAG = BaseSelectorController.class.getSimpleName();

    private enum State {
        /**
         * State which means that the selector is closed.
         */
        Closed,

        /**
         * State which means that the selector is or will be opened.
         */
        Opened,

        /**
         * State which means that this controller has been released and can't open the selector.
         */
        Released,
    }

    private Context mContext;

    private CapturingModeList mModeGroup;

    private CapturingModeSelectorView mCapturingModeSelectorView;

    private State mState = State.Closed;

    private String mCurrentModeName;

    /**
     * Constructor with an array of {@link InternalCaptureType} and {@link VisibilityType}.
     *
     * @param context Shall be the context of the add-on installed {@link android.app.Activity}.
     * @param root Shall be the root {@link ViewGroup} of the add-on installed {@link android.app.Activity}'s view.
     * @param internalCaptureTypes Shall be the target {@link InternalCaptureType}s for a list of
     *            {@link CapturingModeAttributes}.
     * @param visibilityType Shall be {@link VisibilityType} of the add-on.
     **/
    BaseSelectorController(Context context, ViewGroup root, InternalCaptureType[] internalCaptureTypes,
            VisibilityType visibilityType) {
        // The permission check runs before anything else, so a failing check throws
        // SecurityException before the mode list, the registration request or the selector view
        // are created, and before anything is added to root.
        checkPermission(context);

        mContext = context;

        mModeGroup = new CapturingModeList(context, internalCaptureTypes, visibilityType, this);

        CapturingModeUtil.requestRegisterMode(context);

        mCapturingModeSelectorView = CapturingModeSelectorView.inflate(context);
        mCapturingModeSelectorView.setOnSelectModeAttributesListener(this);
        mCapturingModeSelectorView.setOnClickGetMoreButtonListener(this);
        // The Get More button starts in the view's default state and is updated later by a
        // background task, so this does not block the constructor.
        setGetMoreButtonEnabledIfNeeded(context);
        setOrderCustomizeEnabled(true);
        setActionBarEnabled(true);

        // The view is attached to root only after it has all its listeners and defaults, so it
        // never appears half configured.
        root.addView(mCapturingModeSelectorView);
    }

    /**
     * Constructor with {@link VisibilityType} to get all types of add-on builder's
     * {@link CapturingModeAttributes} list which is specified in the {@link CapturingModeList}.
     *
     * @param context Shall be the context of the add-on installed {@link android.app.Activity}.
     * @param root Shall be the root {@link ViewGroup} of the add-on installed {@link android.app.Activity}'s view.
     * @param visibilityType Shall be {@link VisibilityType} of the add-on.
     */
    protected BaseSelectorController(Context context, ViewGroup root, VisibilityType visibilityType) {
        this(context, root, InternalCaptureType.values(), visibilityType);
    }

    /**
     * Constructor with an {@link InternalCaptureType}. It will filter add-on builder's
     * {@link CapturingModeAttributes} list, which is specified in the {@link CapturingModeList},
     * by the give {@link InternalCaptureType} and {@link VisibilityType} which is fixed at Oneshot type.
     *
     * @param context Shall be the context of the add-on installed {@link android.app.Activity}.
     * @param root Shall be the root {@link ViewGroup} of the add-on installed {@link android.app.Activity}'s view.
     * @param internalCaptureType Shall be {@link InternalCaptureType} of the add-on which extends this constructor.
     */
    protected BaseSelectorController(Context context, ViewGroup root, InternalCaptureType internalCaptureType) {
        this(context, root, new InternalCaptureType[] {
                internalCaptureType
        }, VisibilityType.Oneshot);
    }

    /**
     * Called when the mode list changes. Updates the selector and re-applies the current mode.
     * <p/>
     *
     * {@inheritDoc}
     */
    @Override
    public void onChangeModeList(List<CapturingModeAttributes> modeList) {
        // After release() the view and the mode list are null, so a late list change must stop
        // here to avoid a NullPointerException.
        if (isReleased()) {
            return;
        }

        mCapturingModeSelectorView.updateAttributesList(modeList);

        // Re-applies the mode chosen at open() so the selection survives a rebuilt list. It is
        // looked up by this app's package name plus the mode name. If that mode is no longer in
        // the list, the view keeps whatever it showed before.
        if (mCurrentModeName != null) {
            CapturingModeAttributes attributes = mModeGroup.getCapturingMode(mContext.getPackageName(),
                    mCurrentModeName);

            if (attributes != null) {
                mCapturingModeSelectorView.setCurrentModeAttributes(attributes);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSelectModeAttributes(CapturingModeAttributes attributes) {
        // override this method to listen to the callback.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClickGetMoreButton() {
        // override this method to listen to the callback.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartOrderCustomization(CapturingModeAttributes attributes) {
        // override this method to listen to the callback.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDropToTrashBox(CapturingModeAttributes attributes) {
        // override this method to listen to the callback.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFhinishOrderCustomization(List<CapturingModeAttributes> sortedList) {
        // override this method to listen to the callback.
    }

    /**
     * Sets whether show change order button or not. This method can be called in any {@link State}.
     *
     * @param enable Shall be whether to show change order button.
     */
    public void setOrderCustomizeEnabled(boolean enable) {
        // The same guard appears in every method that touches the view, because release() nulls
        // it.
        if (isReleased()) {
            return;
        }

        if (enable) {
            mCapturingModeSelectorView.setOnOrderCustomizeListener(this);
        } else {
            // Clearing the listener is what turns order customization off; there is no separate
            // flag.
            mCapturingModeSelectorView.setOnOrderCustomizeListener(null);
        }
    }

    /**
     * Set whether to show ActionBar. This method can be called in any {@link State}.
     *
     * @param enable Shall be whether to show ActionBar.
     */
    public void setActionBarEnabled(boolean enable) {
        if (isReleased()) {
            return;
        }

        mCapturingModeSelectorView.setActionBarEnabled(enable);
    }

    /**
     * Sets orientation of UI components, such as icons and text labels on {@link CapturingModeSelectorView},
     * regarding the device's orientation setting. This method can be called in any {@link State}.
     *
     * @param orientationDegree Shall be orientation of UI components.
     */
    public void setUiOrientation(int orientationDegree) {
        if (isReleased()) {
            return;
        }

        mCapturingModeSelectorView.setUiOrientation(orientationDegree);
    }

    /**
     * Open mode selector. The {@link State} will be {@link State#Opened} after calling this method.
     * If the state is {@link State#Opened} or {@link State#Released}, this method will return without doing anything.
     *
     * @param modeName Shall be the target mode name which is registered by this add-on. It will be set as default
     *            current mode.
     */
    public void open(String modeName) {
        // Only Closed moves to Opened. A second open() while already opened is ignored, so its
        // modeName is dropped and the first one stays current.
        if (mState == State.Closed) {
            mState = State.Opened;
            mCurrentModeName = modeName;
            setCurrentMode(mModeGroup.getCapturingMode(mContext.getPackageName(), mCurrentModeName));

            mCapturingModeSelectorView.startOpenAnimation();
        }
    }

    /**
     * Close mode selector. The {@link State} will be {@link State#Closed} after calling this method. If
     * the state is {@link State#Closed} or {@link State#Released}, this method will return without doing anything.
     */
    public void close() {
        // mCurrentModeName is kept on close, so list changes while closed still re-apply it and
        // the next open() overwrites it.
        if (mState == State.Opened) {
            mState = State.Closed;
            mCapturingModeSelectorView.startCloseAnimation();
        }
    }

    /**
     * Release resources that mode selector is using. Generaly, this method will be called at the onDestroy()
     * method of a {@link android.app.Activity} which has instructed the controller to open mode selector.
     * The {@link State} will be {@link State#Released} after calling this method. If the state is
     * already {@link State#Released}, this method will return without doing anything.
     */
    public void release() {
        // release() may be called more than once; later calls must not touch the already nulled
        // fields.
        if (mState == State.Released) {
            // do nothing
            return;
        }

        // The state is set before the fields are nulled, so the isReleased() guards, including the
        // one in the pending Get More task, see Released first.
        mState = State.Released;
        mModeGroup.release();
        mModeGroup = null;

        mCapturingModeSelectorView.release();
        mCapturingModeSelectorView = null;

        // This is why getContext() may return null after release.
        mContext = null;
    }

    /**
     * Return whether mode selector is open or close. This method can be called in any {@link State}.
     *
     * @return Return whether mode selector is open.
     */
    public boolean isOpened() {
        return mState == State.Opened;
    }

    /**
     * Return whether this controller has been released. This method can be called in any {@link State}.
     *
     * @return Return whether this controller has been released.
     */
    public boolean isReleased() {
        return mState == State.Released;
    }

    /**
     * Get the context of the add-on installed {@link android.app.Activity} which is set at the constructor.
     * This method can be called in all {@link State} but the value may be null in some state.
     *
     * @return the context of the add-on installed {@link android.app.Activity}.
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * Get the current mode name. It is the mode name which is set at {@link #open(String)}, or null if
     * {@link #open(String)} has not been called yet.
     *
     * @return the current mode name.
     */
    protected String getCurrentModeName() {
        return mCurrentModeName;
    }

    /**
     * Change the current mode. This method can be called in any {@link State}.
     *
     * @param attributes Shall be the current {@link CapturingModeAttributes}.
     */
    protected void setCurrentMode(CapturingModeAttributes attributes) {
        if (isReleased()) {
            return;
        }

        mCapturingModeSelectorView.setCurrentModeAttributes(attributes);
    }

    /**
     * Announce that the text of current mode short name has been opened for accessibility.
     *
     * @hide
     */
    protected void announceOpeningTextForAccessibility() {
        if (isReleased()) {
            return;
        }

        mCapturingModeSelectorView.announceOpeningTextForAccessibility();
    }

    /**
     * Print trace logs.
     *
     * @param log Shall be trace log.
     */
    protected static void trace(String log) {
        CameraLogger.d(TAG, log);
    }

    /**
     * The context must belong to the running process and hold the camera add-on permission. A
     * context whose package uid differs from Process.myUid(), for example one created for another
     * package, is rejected with a SecurityException.
     */
    private void checkPermission(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        boolean validApp = false;

        try {
            // Flags 0 ask for no optional sections; only applicationInfo.uid is read.
            ApplicationInfo appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
            validApp = (appInfo.uid == Process.myUid());
        } catch (NameNotFoundException e) {
            throw new SecurityException("A package infomation of this application doesn't exist.");
        }

        if (!validApp) {
            throw new SecurityException("A uid of the current process is different with a uid of this application.");
        }

        if (packageManager.checkPermission("com.velnenor.permission.CAMERA_ADDON", packageName)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("This application doesn't have the CAMERA_ADDON permission.");
        }
    }

    /**
     * canLaunch runs on a worker thread and the result is applied on the main thread. The
     * anonymous task keeps a reference to this controller until it finishes, which may be after
     * release().
     */
    private void setGetMoreButtonEnabledIfNeeded(Context context) {
        new AsyncTask<Context, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Context... params) {
                // execute() below always passes exactly one context; any other count is a
                // programming error.
                if (params.length != 1) {
                    throw new IllegalArgumentException("This task should have one context.");
                }

                return Boolean.valueOf(SonySelectLauncher.canLaunch(params[0]));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The controller may have been released while the task ran, and the view would
                // then be null.
                if (isReleased()) {
                    return;
                }

                mCapturingModeSelectorView.setGetMoreButtonEnabled(result);
            }
        }.execute(context);
    }

}
