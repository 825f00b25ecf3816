/*
 * Polls a camera over a legacy command connection and copies the replies into a shared
 * GoProCamera, recording which groups of fields changed. init reads backpack info, resets the
 * camera and installs the command and setting maps; fetchState is then meant to be called
 * repeatedly. Each poll reads the backpack status. While the camera is on, it also reads model
 * info whenever mNeedsCameraCV is set, then passes the settings request to a strategy chosen from
 * the model number. Observers get one notification per poll carrying the accumulated CameraFields
 * set, and the update helpers are synchronized on this fetcher.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.contract.IAnalyticsTracker;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class LegacyCameraStateFetcher implements ICameraStateFetcher {

    /**
     * Uses GoProCamera's simple name, so this class logs under the same tag as the camera object.
     */
    public static final String TAG = com.torterex.wsdk.domain.camera.GoProCamera.class.getSimpleName();
    private static final boolean LOG_ENABLED = false;
    /**
     * Sentinel compared with the photos-on-card count; a count of 65535 marks the SD card as
     * missing.
     */
    private static final long SD_MISSING = 0xFFFF;
    /**
     * Volatile because reset() and init() may set it from a different thread than the polling one;
     * while true, each poll re-reads model info.
     */
    private volatile boolean mNeedsCameraCV = true;
    private final LegacyCameraCommandSender mConnection;
    private final CameraWifiManager mWifi;
    private final SettingHelper mSettingGateway;
    private final IAnalyticsTracker mTracker;
    private final Context mContext;
    private CameraStatusStrategy mHero2Strategy = new Hero2CameraStatus();
    private CameraStatusStrategy mMavericksStrategy = new MavericksCameraStatus();
    private CameraStatusStrategy mIndonesiaStrategy = new IndonesiaCameraStatus();
    /**
     * Starts as the Hero2 strategy and is replaced by updateCameraStatusStrategy once a new model
     * number is seen.
     */
    private CameraStatusStrategy mCameraStatusStrategy = mHero2Strategy;
    /**
     * Stays false until reset() sets it; the first extended settings update after that clears it
     * again.
     */
    private boolean mIsFirstSettingsCall;
    private final GoProCamera mCamera;

    public LegacyCameraStateFetcher(Context context, GoProCamera camera, IAnalyticsTracker tracker) {
        mContext = context;
        mCamera = camera;
        mTracker = tracker;
        mConnection = new LegacyCameraCommandSender(camera);
        mWifi = new CameraWifiManager(context);
        mSettingGateway = new SettingHelper(context, camera);
    }

    @Override
    public boolean init() {
        // Return value: false on a connect or socket timeout, or on a null reply while not
        // connected to the camera; true on a null reply while connected, and true on success.
        Log.d(TAG, "Init: " + mCamera.getGuid());

        BackPack backPack;
        try {
            backPack = mConnection.getBackPackInfo();
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "Init: backpack info timeout");
            return false;
        } catch (ConnectTimeoutException e) {
            Log.d(TAG, "Init: backpack info timeout");
            return false;
        }

        if (backPack == null) {
            if (mWifi.isConnectedToCamera()) {
                Log.d(TAG, "Init: backpack info errored");
                return true;
            }
        } else {
            // Forces the next poll to re-read model info, since mCamera.reset() below clears what
            // the camera knew.
            mNeedsCameraCV = true;

            mCamera.reset();

            String block3 = String.format("%s.%s.%s.%s",
                    backPack.getMajorversion(),
                    backPack.getMinorversion(),
                    backPack.getBuildversion(),
                    backPack.getRevision()
            );

            mCamera.updateInitFields(backPack.getWifimac(), backPack.getSSID(), backPack.getVersion(), block3);
            mTracker.trackWifiVersion(block3);
            mCamera.setCommandMap(buildCommandMap());
            mCamera.setSettingMap(buildSettingsMap());
            return true;
        }

        return false;
    }

    @Override
    public void reset() {
        // Setting the model to 0 makes any nonzero model reported by the next updateModelInfo
        // count as a change, which rebuilds the strategy, settings, filters and modes.
        mNeedsCameraCV = true;
        mIsFirstSettingsCall = true;
        mCamera.setModel(0);
    }

    @Override
    public void fetchState(GoProCamera camera) {
        final EnumSet<CameraFields>  changedFields = EnumSet.noneOf(CameraFields.class);
        // Marked supported again on every poll before any request is made.
        camera.setPreviewSupported(true);
        try {
            BacPacStatus bacPacStatus;
            try {
                bacPacStatus = mConnection.getBacpacStatus();
                updateFields(bacPacStatus, changedFields);
                // Short pause between the status request and the following model or settings
                // requests.
                SystemClock.sleep(10L);
            } catch (Exception e) {
                Log.w(LegacyCameraStateFetcher.TAG, "FAIL: BacPac Status not received", e);
                // Returning here still runs the finally block, but changedFields is empty on this
                // path unless updateFields failed partway.
                return;
            }

            // The backpack fields have already been updated, so a power-off change is still
            // notified even though nothing more is requested.
            if (!mCamera.isCameraOn()) return;

            if (mNeedsCameraCV) updateModelInfo(changedFields);
            // The strategy catches its own request failures, so a failed settings read still lets
            // this poll's backpack changes be notified.
            mCameraStatusStrategy.getCameraSettings(changedFields);
        } finally {
            if (changedFields.size() > 0) {
                mCamera.notifyObservers(changedFields);
            }
        }
    }

    /**
     * Returns false without touching anything when no camera info arrives; the caller ignores the
     * result, so the next poll simply tries again while mNeedsCameraCV stays set.
     */
    private synchronized boolean updateModelInfo(EnumSet<CameraFields> changedFields) {
        EnumSet<CameraCapability> cameraCapabilities;
        CamFields camInitFields = mConnection.getCameraInfo();

        if (camInitFields == null) {
            return false;
        }

        // Capabilities are requested only for model 1 or protocol above 1; every other camera, and
        // a null reply, gets an empty capability set.
        if (camInitFields.getModel() == 1 || camInitFields.getProtocol() > 1) {
            EnumSet<CameraCapability> fetchedCapabilities = mConnection.getCapabilities();
            cameraCapabilities = fetchedCapabilities != null ? fetchedCapabilities : EnumSet.<CameraCapability>noneOf(CameraCapability.class);
        } else {
            cameraCapabilities = EnumSet.<CameraCapability>noneOf(CameraCapability.class);
        }

        updateCameraInfoFields(camInitFields, cameraCapabilities, changedFields);
        // Ensures the flag stays set if the camera still has no model after this update, for
        // example after the early return on models 12 and above.
        mNeedsCameraCV |= mCamera.getModel() == 0;
        return true;
    }

    private synchronized void updateFields(BacPacStatus bacpacStatus, EnumSet<CameraFields> changedFields) {
        if (bacpacStatus == null) {
            return;
        }
        // One flag is reused for three groups in turn (BacPac, CameraReady, BatteryLevels) and is
        // cleared after each group is recorded.
        boolean shouldNotify = false;

        boolean isCameraAttached = bacpacStatus.isCameraAttached();
        if (isCameraAttached != mCamera.isCameraAttached()) {
            shouldNotify = true;
            mCamera.setCameraAttached(bacpacStatus.isCameraAttached());
        }

        if(mCamera.getWifiLevel() != bacpacStatus.getRSSI()) {
            shouldNotify = true;
            mCamera.setWifiLevel(bacpacStatus.getRSSI());
        }

        boolean isCameraPowerOn = bacpacStatus.isCameraPowerOn();
        if (isCameraPowerOn != mCamera.isCameraOn()) {
            shouldNotify = true;
            Log.d(TAG, String.format("Camera Power changed from %s to %s",
                    mCamera.isCameraOn(), isCameraPowerOn));

            mCamera.setCameraOn(isCameraPowerOn);
            // Powering off clears attached, BOSS-ready and ready state, stops preview while
            // marking it available, and turns locate off.
            if (!isCameraPowerOn) {
                mCamera.setCameraAttached(false);
                mCamera.setBOSSReady(false);
                mCamera.setCameraReady(false);
                mCamera.setBooleanSetting("is_preview_active", false);
                mCamera.setBooleanSetting("is_preview_available", true);
                mCamera.setLocateOn(false);
            }
        }

        if (shouldNotify) {
            Log.d(TAG, "bacpac fields changed");
            changedFields.add(CameraFields.BacPac);
            shouldNotify = false;
        }

        // After a power-off, ready was just cleared above, so a report of ready still being true
        // registers as a change here.
        boolean isCameraReady = bacpacStatus.isCameraReady();
        if (isCameraReady != mCamera.isCameraReady()) {
            shouldNotify = true;
            mCamera.setCameraReady(bacpacStatus.isCameraReady());
        }

        if(bacpacStatus.isBOSSReady() != mCamera.isBOSSReady()) {
            shouldNotify = true;
            mCamera.setBOSSReady(bacpacStatus.isBOSSReady());
        }

        if (shouldNotify) {
            changedFields.add(CameraFields.CameraReady);
            shouldNotify = false;
        }

        int batteryLevel = bacpacStatus.getBacPacBattery();
        if (mCamera.getBacPacBatteryLevel() != batteryLevel) {
            shouldNotify = true;
            mCamera.setBacPacBatteryLevel(batteryLevel);
        }

        if (shouldNotify) {
            changedFields.add(CameraFields.BatteryLevels);
        }
    }

    private synchronized void updateCameraInfoFields(CamFields cameraInitFields, EnumSet<CameraCapability> cameraCapabilities, EnumSet<CameraFields> changedFields) {
        boolean shouldNotify = false;

        String name = cameraInitFields.getCamname();
        // TextUtils.equals treats two nulls as equal, so a missing name on both sides is not a
        // change; a name change adds only CameraName, not the version groups.
        if (!TextUtils.equals(mCamera.getName(), name)) {
            mCamera.setName(name);
            changedFields.add(CameraFields.CameraName);
        }

        if (!TextUtils.equals(mCamera.getCameraVersion(), cameraInitFields.getVersion())) {
            shouldNotify = true;
            mTracker.trackCameraConnection(cameraInitFields.getVersion());
            mCamera.setCameraVersion(cameraInitFields.getVersion());
        }

        if (mCamera.getModel() != cameraInitFields.getModel()) {
            Log.d(TAG, "set camera model to: " + cameraInitFields.getModel());
            shouldNotify = true;
            mCamera.setModel(cameraInitFields.getModel());
            // Models 12 and above switch the camera to the Hawaii protocol and return at once,
            // skipping strategy selection, settings, capabilities and the
            // CameraVersion/CameraSettings notification.
            if( mCamera.getModel()>= 12) {
                Log.w(TAG, "wrong protocol for this camera mode, set to hawaii - " + mCamera.getModel());
                mCamera.setProtocol(GoProCamera.ProtocolVersion.Hawaii);
                return;
            }

            updateCameraStatusStrategy();

            // Settings sections, flat list, filters and modes are rebuilt only when the model
            // changes, so they always match the current model number.
            Map<SettingSection, ArrayList<GoProSetting>> sectionSettingMap = mSettingGateway.getSettingSections();
            java.util.List<GoProSetting> flatList = mSettingGateway.getSettingFlatList(sectionSettingMap);

            mCamera.setSettings(sectionSettingMap, flatList);
            mCamera.setFilters(mSettingGateway.getBlackLists());
            mCamera.setCameraModes(getModes());

            Log.d(TAG, "camera init: settings and filters set, legacy");
        }

        // Compared with equals on the whole set, so any added or removed capability counts as one
        // change.
        if (!mCamera.getCameraCapabilities().equals(cameraCapabilities)) {
            mCamera.setCameraCapabilities(cameraCapabilities);
            shouldNotify = true;
        }

        if (shouldNotify) {
            changedFields.add(CameraFields.CameraVersion);
            changedFields.add(CameraFields.CameraSettings);
        }
    }


    private void updateCameraStatusStrategy() {
        // Reached only for models below 12 that differ from the previous model: 1 uses plain
        // settings, 2 to 4 use extended settings, and every other value (0, 5 to 11) uses the
        // extended path plus secondary camera settings.
        switch (mCamera.getModel()) {
            case 1:
                mCameraStatusStrategy = mHero2Strategy;
                break;
            case 2:
            case 3:
            case 4:
                mCameraStatusStrategy = mMavericksStrategy;
                break;
            default:
                mCameraStatusStrategy = mIndonesiaStrategy;
                break;
        }
    }

    private synchronized void updateGeneralFields(CamFields cameraCVResponse, EnumSet<CameraFields> changedFields) {
        HashMap<String, Number> updatedSettings = cameraCVResponse.getSettingsBag();
        // The settings bag may report its own changes; every further check here only ORs into this
        // flag.
        boolean shouldNotify = mCamera.updateSettings(updatedSettings, changedFields);

        // The mode is stored before the shutter check below, so the Burst test uses the newly
        // reported mode.
        CameraModes mode = parseMode(cameraCVResponse.getMode());
        if (mCamera.getMode() != mode) {
            mCamera.setMode(mode);
            changedFields.add(CameraFields.Mode);
            shouldNotify = true;
        }

        if (mCamera.isCameraBusy() != cameraCVResponse.isCameraBusy()) {
            mCamera.setCameraBusy(cameraCVResponse.isCameraBusy());
            shouldNotify = true;
        }

        if (mCamera.isLocateOn() != cameraCVResponse.isLocateOn()) {
            mCamera.setLocateOn(cameraCVResponse.isLocateOn());
            shouldNotify = true;
        }

        boolean shutterOn = cameraCVResponse.isShutterOn();
        // In Burst mode a busy camera counts as shutter on even if the reply says it is off.
        if (mCamera.getMode() == CameraModes.Burst) {
            shutterOn = shutterOn || mCamera.isCameraBusy();
        }
        if (mCamera.isShutterOn() != shutterOn) {
            mCamera.setShutterOn(shutterOn);
            shouldNotify = true;
        }

        if (mCamera.getPhotosOnCard() != cameraCVResponse.getPhotosOncard()) {
            mCamera.setPhotosOnCard(cameraCVResponse.getPhotosOncard());
            // The missing-card flag is recomputed only when the count changes, from the stored
            // value just set.
            mCamera.setSdMissing(isSDMissing(mCamera.getPhotosOnCard()));
            shouldNotify = true;
        }

        if (mCamera.getPhotosAvailable() != cameraCVResponse.getPhotosAvailable()) {
            mCamera.setPhotosAvailable(cameraCVResponse.getPhotosAvailable());
            // Full means both counts are zero; it is recomputed here and again below, because
            // either count alone can change in a poll.
            mCamera.setSdFull(isSDFull(mCamera.getPhotosAvailable(), mCamera.getVideoAvailable()));
            shouldNotify = true;
        }

        if (mCamera.getVideoAvailable() != cameraCVResponse.getVideoAvailable()) {
            mCamera.setVideoAvailable(cameraCVResponse.getVideoAvailable());
            mCamera.setSdFull(isSDFull(mCamera.getPhotosAvailable(), mCamera.getVideoAvailable()));
            shouldNotify = true;
        }

        if (mCamera.getVideoOnCard() != cameraCVResponse.getVideoOncard()) {
            mCamera.setVideoOnCard(cameraCVResponse.getVideoOncard());
            shouldNotify = true;
        }

        if (shouldNotify) {
            changedFields.add(CameraFields.General);
            changedFields.add(CameraFields.GeneralExtended);
        }
    }

    private boolean isSDFull(long photosAvailable, long videoAvailable) {
        return (photosAvailable == 0 && videoAvailable == 0);
    }

    private boolean isSDMissing(long photosOnCard) {
        // Exact match only; 65534 or any other count means a card is present.
        return photosOnCard == SD_MISSING;
    }

    private CameraModes parseMode(int newMode) {
        // Codes follow the CameraMode constants: 0 and 1 pick a variant from the current filters,
        // while 5, 6, 7 and other unlisted codes give Unknown.
        switch (newMode) {
            case (0):
                return mSettingGateway.isPhotoPlusVideoEnabled(mCamera.getFilters()) ? CameraModes.VideoPlusPhoto : CameraModes.Video;
            case (1):
                return mSettingGateway.isContinuousShotEnabled(mCamera.getFilters()) ? CameraModes.ContinuousShot : CameraModes.Photo;
            case (2):
                return CameraModes.Burst;
            case (3):
                return CameraModes.TimeLapse;
            case (4):
                return CameraModes.SelfTimer;
            case (8):
                return CameraModes.DualHero;
            default:
                return CameraModes.Unknown;
        }
    }

    private synchronized void updateFieldsExtended(CamFields cameraCVResponse, EnumSet<CameraFields> changedFields) {
        // The general fields are applied first, then the same settings bag is passed again so this
        // method's own flag reflects it.
        updateGeneralFields(cameraCVResponse, changedFields);
        HashMap<String, Number> updatedSettings = cameraCVResponse.getSettingsBag();
        boolean shouldNotify = mCamera.updateSettings(updatedSettings, changedFields);

        if (mCamera.isProtuneDefaultVideo() != cameraCVResponse.isProtuneDefault()) {
            mCamera.setIsProtuneDefaultVideo(cameraCVResponse.isProtuneDefault());
            shouldNotify = true;
        }

        // Photo and multishot Protune are not reported by this reply, so both are forced to true.
        if (!mCamera.isProtuneDefaultPhoto()) {
            mCamera.setIsProtuneDefaultPhoto(true);
            shouldNotify = true;
        }
        if (!mCamera.isProtuneDefaultMultishot()) {
            mCamera.setIsProtuneDefaultMultishot(true);
            shouldNotify = true;
        }

        //field fetched from settings
        if (mCamera.isLoopingOn() != updatedSettings.get("camera/LO").intValue() > 0) {
            // The looping state comes from setting "camera/LO": any value above 0 means on, and
            // the stored flag is toggled only when it disagrees.
            mCamera.setIsLoopingOn(!mCamera.isLoopingOn());
            shouldNotify = true;
        }

        //fetched from camera state, this is video playback, timelapse countdown(legacy), or multishot countdown (legacy)
        int newPos = legacyPlaybackPositionToSeconds(cameraCVResponse.getPlaybackPos());

        // The same decoded value serves as both playback position and multishot countdown.
        if (mCamera.getPlayBackPosition() != newPos) {
            mCamera.setPlayBackPosition(newPos);
            mCamera.setMultiShotCountdown(newPos);
            shouldNotify = true;
        }

        // OtaReconnectFailed is reported only on the first extended update after reset(), and only
        // when the camera is in OTA mode.
        if (mIsFirstSettingsCall) {
            if (mCamera.isInOtaMode()) {
                changedFields.add(CameraFields.OtaReconnectFailed);
            }
        }

        if (shouldNotify) {
            changedFields.add(CameraFields.GeneralExtended);
        }

        mIsFirstSettingsCall = false;
    }

    /**
     * The bytes above the lowest hold seconds, minutes and hours, and the lowest byte is ignored:
     * 0x01020300 gives 1 hour, 2 minutes and 3 seconds, or 3723.
     */
    private int legacyPlaybackPositionToSeconds(long encodedCount){
        int count = (int) encodedCount;
        int seconds = (count & 0x0000ff00) >> 8;
        int minutes = (count & 0x00ff0000) >> 16;
        int hours   = (count & 0xff000000) >> 24;
        return (hours * 60 * 60) + (minutes * 60) + (seconds);

    }

    @Override
    public void destroy() {

    }

    private synchronized void updateSecondaryCameraSettings(HashMap<String, Number> updatedSettings, EnumSet<CameraFields> changedFields) {
        // SecondaryCamera is added only when updateSettings reports a change.
        if (mCamera.updateSettings(updatedSettings, changedFields)) {
            changedFields.add(CameraFields.SecondaryCamera);
        }
    }

    /**
     * Maps numeric setting ids to the camera's setting keys; "6" maps to "camera/LO", the key read
     * for the looping flag.
     */
    private HashMap<String, String> buildSettingsMap() {

        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("29", "camera/BU");
        settings.put("2", "camera/VV");
        settings.put("30", "camera/TI");
        settings.put("18", "camera/CS");
        settings.put("17", "camera/PR");
        settings.put("20", "camera/EX");
        settings.put("4", "camera/FV");
        settings.put("3", "camera/FS");
        settings.put("6", "camera/LO");
        settings.put("8", "camera/LW");
        settings.put("7", "camera/PN");
        settings.put("10", "camera/PT");
        settings.put("12", "camera/CO");
        settings.put("15", "camera/EV");
        settings.put("13", "camera/GA");
        settings.put("14", "camera/SP");
        settings.put("11", "camera/WB");
        settings.put("57", "camera/VM");

        return settings;
    }

    /**
     * Maps command ids to request paths; both wireless-remote ids share "bacpac/WI", and the
     * Protune reset shares "camera/PT" with setting id "10".
     */
    private HashMap<String, String> buildCommandMap() {

        HashMap<String, String> commands = new HashMap<String, String>();
        commands.put("GPCAMERA_SET_DATE_AND_TIME_ID", "camera/TM");
        commands.put("GPCAMERA_SHUTTER", "bacpac/SH");
        commands.put("GPCAMERA_MODE", "camera/CM");
        commands.put("GPCAMERA_BATTERY_LEVEL_ID", "camera/blx");
        commands.put("GPCAMERA_WIFI_BACPAC_BATTERY_LEVEL_ID", "bacpac/blx");
        commands.put("GPCAMERA_DELETE_ALL_FILES_ID", "camera/DA");
        commands.put("GPCAMERA_DELETE_LAST_FILE_ID", "camera/DL");
        commands.put("GPCAMERA_DELETE_FILE_ID", "camera/DF");
        commands.put("GPCAMERA_INFO_NAME_ID", "camera/CN");
        commands.put("GPCAMERA_INFO_VERSION_ID", "camera_version");
        commands.put("GPCAMERA_LOCATE_ID", "camera/LL");
        commands.put("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT", "camera/PT");
        commands.put("GPCAMERA_NETWORK_NAME_ID", "bacpac_ssid");
        commands.put("GPCAMERA_NETWORK_VERSION_ID", "bacpac_version");
        commands.put("GPCAMERA_POWER_ID", "bacpac/PW");
        commands.put("GPCAMERA_WIFI_RESET_MODULE", "bacpac/RS");
        commands.put("GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID", "bacpac/WI");
        commands.put("GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID", "bacpac/WI");
        commands.put("GPCAMERA_FWUPDATE_DOWNLOAD_DONE", "camera/OF");
        commands.put("GPCAMERA_FWUPDATE_DOWNLOAD_CANCEL", "camera/OM");
        return commands;
    }

    private EnumSet<CameraModes> getModes() {
        // Video, photo, burst and timelapse are always offered.
        EnumSet<CameraModes> modes = EnumSet.noneOf(CameraModes.class);
        modes.add(CameraModes.Video);
        modes.add(CameraModes.Photo);
        modes.add(CameraModes.Burst);
        modes.add(CameraModes.TimeLapse);
        // model 1 has a self timer mode, the others may offer dual hero
        if (mCamera.getModel() == 1) {
            modes.add(CameraModes.SelfTimer);
        } else if (mCamera.is3dReady()) {
            modes.add(CameraModes.DualHero);
        }
        return modes;
    }


    /**
     * Mode codes as sent by the camera; parseMode maps 0 to 4 and 8, while playback (5) and
     * settings (7) become Unknown there.
     */
    static class CameraMode {
        public final static int CAM_MODE_UNKNOWN = -1;

        public final static int CAM_MODE_VIDEO = 0x00;
        public final static int CAM_MODE_PHOTO = 0x01;
        public final static int CAM_MODE_BURST = 0x02;
        public final static int CAM_MODE_TIMELAPSE = 0x03;
        public final static int CAM_MODE_SELF_TIMER = 0x04;
        public final static int CAM_MODE_DUAL_MODE = 0x08;
        public static final int CAM_MODE_SETTINGS = 0x07;
        public static final int CAM_MODE_PLAYBACK = 0x05;
    }

    public interface CameraStatusStrategy{
        void getCameraSettings(EnumSet<CameraFields> changedFields);
    }

    /**
     * Used for model 1: reads the basic settings reply and applies only the general fields.
     */
    public class Hero2CameraStatus implements CameraStatusStrategy {
        @Override
        public void getCameraSettings(EnumSet<CameraFields> changedFields) {

            CamFields cameraCVResponse;

            try {
                cameraCVResponse = mConnection.getCameraSettings();
            } catch (Exception e) {
                Log.w(TAG, "FAIL: Camera Settings not received", e);
                return;
            }

            if (cameraCVResponse != null) {
                updateGeneralFields(cameraCVResponse, changedFields);
            }
        }
    }

    /**
     * Used for models 2 to 4, and shared by the other strategy: reads the extended reply and
     * applies general and extended fields.
     */
    public class MavericksCameraStatus implements CameraStatusStrategy{

        @Override
        public void getCameraSettings(EnumSet<CameraFields> changedFields) {

            CamFields cameraCVResponse;

            try {
                cameraCVResponse = mConnection.getCameraSettingsExtended();
            } catch (Exception e) {
                Log.w(TAG, "FAIL: Camera Settings not received", e);
                return;
            }

            if (cameraCVResponse != null) {
                updateFieldsExtended(cameraCVResponse, changedFields);
            }
        }
    }

    /**
     * Runs the extended update first, then, only when the camera is 3D-ready, fetches and applies
     * the secondary camera's settings.
     */
    public class IndonesiaCameraStatus implements CameraStatusStrategy{
        private boolean mFirstUpdate = true;

        @Override
        public void getCameraSettings(EnumSet<CameraFields> changedFields) {
            mMavericksStrategy.getCameraSettings(changedFields);

            if (!mCamera.is3dReady()) return;

            HashMap<String, Number> secondaryCameraSettings;
            try {
                secondaryCameraSettings = mConnection.getSecondaryCameraSettings();
            } catch (Exception e) {
                Log.w(TAG, "FAIL: Secondary Camera Settings not received", e);
                return;
            }

            if (secondaryCameraSettings != null) {
                updateSecondaryCameraSettings(secondaryCameraSettings, changedFields);
                // The dual-hero connection is tracked once per strategy instance; reset() does not
                // clear mFirstUpdate, so later reconnects are not tracked again.
                if (mFirstUpdate) {
                    mFirstUpdate = false;
                    mTracker.trackDualHeroConnection(String.format(Locale.ENGLISH, "%s, %s",
                            mCamera.getCameraVersionObj().getHdStyleVersion(mCamera.getModelString()),
                            mCamera.getDualHeroBacPacVersion()
                    ));
                }
            }
        }
    }
}
