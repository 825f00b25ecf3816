/*
 * Polls a camera over HTTP and mirrors what it reports into the shared mCamera object, then tells
 * that object's observers which CameraFields groups changed. init reads the camera's setting
 * definition from the gpControl base URL and may swap in a newer bundled raw JSON file. It then
 * installs settings, filters, services, modes and capabilities on the camera and starts listening
 * for Wi-Fi RSSI broadcasts; a 404 answer hands the camera to the legacy protocol instead.
 * fetchState is meant to be called repeatedly: it reruns init while the camera has no settings,
 * then reads the /status JSON and compares each known key with the camera's stored value,
 * collecting only the fields that changed. Timeout and stream-supported counters persist across
 * polls in atomic integers, and destroy unregisters the receiver that init registered.
 */
package com.torterex.wsdk.domain.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.torterex.common.GPCommon;
import com.torterex.common.GPNumberUtil;
import com.torterex.common.GPStreamUtil;
import com.torterex.wsdk.R;
import com.torterex.wsdk.analytics.AnalyticsHelper;
import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraFwupdateOtaStatus;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.SdCardStatus;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.SettingParser;
import com.torterex.wsdk.domain.contract.IAnalyticsTracker;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class HawaiiStateFetcher implements ICameraStateFetcher {

    public static final String TAG = HawaiiStateFetcher.class.getSimpleName();

    private static final String KEY_STATE = "state";
    private static final String KEY_SHUTDOWN = "shutdown_pending";
    private static final String KEY_STATUS = "status";
    private static final String KEY_SETTINGS = "settings";
    /**
     * In milliseconds; used as both the connect timeout and the read timeout of the definition
     * request in init.
     */
    private static final int TIMEOUT_SETTINGS = 5000;

    /**
     * handleTimeout ignores timeouts until this many occur in a row: with 3, the first two return
     * early and the third can mark the camera off.
     */
    private static final int SEQUENTIAL_STATUS_TIMEOUT_LIMIT = 3;
    /**
     * How many consecutive key-55 reports with a positive value handleStreamSupported needs before
     * it reports preview as supported even while the camera is busy.
     */
    private static final int SEQUENTIAL_STREAM_SUPPORTED_LIMIT = 3;

    private final Context mContext;
    private final GoProCamera mCamera;
    private final IAnalyticsTracker mTracker;
    private final CameraWifiManager mWifi;
    /**
     * Camera IP with port 8080 and path /gp/gpControl; init requests this URL itself, and
     * mStatusUrl appends /status to it.
     */
    private final String mAddressBase;
    private final String mStatusUrl;
    private final LegacyCameraCommandSender mLegacyCommandSender;

    private MdnsStatus mDnsStatus;

    /**
     * Incremented by handleTimeout and set back to 0 by every status response that gets past the
     * legacy check, so it counts only consecutive timeouts.
     */
    private final AtomicInteger mSequentialStatusTimeouts = new AtomicInteger(0);

    /**
     * Reset to 0 whenever the camera reports key 55 as zero; only consecutive positive reports
     * build it up.
     */
    private final AtomicInteger mSequentialStreamSupported = new AtomicInteger(0);

    /**
     * Last group value seen under status key 43, starting at 0; key 44's mode value is resolved
     * against whatever group is stored here when that key is reached.
     */
    private int mModeGroup;

    /**
     * Registered by init for RSSI_CHANGED_ACTION; each broadcast updates the camera's Wi-Fi level
     * and notifies the BacPac field.
     */
    private BroadcastReceiver mWifiLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleWifiLevel(intent);
        }
    };

    private ServiceListener mWakeListener = new WakeListener();
    private ServiceListener mWebListener = new WebListener();

    /**
     * Only builds URLs and helper objects; no network traffic happens until init or fetchState
     * runs.
     */
    public HawaiiStateFetcher(GoProCamera camera, IAnalyticsTracker tracker, Context context) {
        mTracker = tracker;
        mCamera = camera;
        mContext = context;
        mAddressBase = "http://" + camera.getIpAddress() + ":8080/gp/gpControl";
        mStatusUrl = mAddressBase + "/status";
        mWifi = new CameraWifiManager(mContext);
        mLegacyCommandSender = new LegacyCameraCommandSender(camera);

    }

    /**
     * Returns true on success and also on a socket timeout or refused connection. A 404 returns
     * swapProtocol's result, and an interrupt or any other exception returns false.
     */
    @Override
    public boolean init() {
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        // Passed to the parser during init, then stored on the camera; init later checks it for
        // GPCAMERA_TAG_MOMENT.
        HashMap<String, String> commandMap = new HashMap<String, String>();

        // Maps setting keys to string resource ids once per init call; a key without an entry
        // yields null instead of a label.
        ILabelLookup labelLookup = new ILabelLookup() {
            final HashMap<String, Integer> labelLookup = SettingHelper.buildLabelLookup();

            @Override
            public String getLabel(String key) {
                if (labelLookup.containsKey(key)) {
                    return mContext.getString(labelLookup.get(key));
                }
                return null;
            }
        };

        SettingParser.SettingParseResults results = null;

        try {
            URL url = new URL(mAddressBase);
            SettingParser settingParser = new SettingParser(labelLookup);

            conn = (HttpURLConnection) url.openConnection();
            // With 5000 ms on both phases, an unreachable camera fails within about five seconds
            // per phase and ends in the timeout/connect branch of the catch.
            conn.setReadTimeout(TIMEOUT_SETTINGS);
            conn.setConnectTimeout(TIMEOUT_SETTINGS);

            // Check for legacy protocol
            int statusCode = conn.getResponseCode();
            // A 404 means gpControl is not served, so nothing is parsed; the finally block still
            // runs and marks the camera attached.
            if (isLegacyErrorCode(conn.getResponseCode())) {
                Log.w(TAG, "failed to load camera definition, status code: " + statusCode);
                return mCamera.swapProtocol(GoProCamera.ProtocolVersion.Legacy);
            }

            inputStream = conn.getInputStream();
            // Besides returning the results, the parser receives commandMap, which is later stored
            // on the camera.
            results = settingParser.parseSettingSections(inputStream, commandMap);

            if (results.CameraInfo != null) {
                mCamera.setCameraVersion(results.CameraInfo.firmware_version);
            }
            // Set as soon as the camera's own definition has parsed, before any bundled file is
            // considered.
            mCamera.setBOSSReady(true);

            // Check for an updated offline set of settings
            int localResourceId = getJsonResourceId(mCamera.getModelString(), (int) results.Version);
            if (localResourceId > 0) {
                InputStream localInputStream = mContext.getResources().openRawResource(localResourceId);
                if (localInputStream != null) {
                    SettingParser localSettingParser = new SettingParser(labelLookup);
                    SettingParser.SettingParseResults localResults = localSettingParser.parseSettingSections(localInputStream, commandMap);
                    // The bundled file replaces the camera's definition only if its Version is
                    // strictly greater. For example, camera version 1 with bundled version 2 uses
                    // the bundled file, while equal versions keep the camera's. CameraInfo is
                    // copied over so firmware, MAC and SSID still come from the live camera.
                    if (localResults.Version > results.Version) {
                        Log.d("CameraDefinition", "Using local JSON file.");
                        localResults.CameraInfo = results.CameraInfo;
                        results = localResults;
                    }
                }
            }

        } catch (Exception ex) {
            // On a timeout or refused connection the camera gets model 13 and is named after the
            // current SSID, but no settings are installed on this path.
            if (ex instanceof SocketTimeoutException || ex instanceof ConnectException) {
                Log.d(TAG, "exception init - gpControl timeout, assume hawaii for now: " + ex.toString());
                mCamera.setModel(13);
                mCamera.setName(mWifi.getCurrentSsid());

                return true;
            } else if (ex instanceof InterruptedIOException){
                Log.i(TAG, "interrupted " + Thread.currentThread().getName() );
                Thread.currentThread().interrupt();
                return false;
            } else {
                Log.wtf(TAG, "what kinda exception is this?", ex);
                return false;
            }
        } finally {
            GPStreamUtil.closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every exit path, including the early returns for legacy, timeout and
            // failure, so the camera is marked attached whatever init returns.
            mCamera.setCameraAttached(true);
        }

        // Reached only when the try block finished normally, so results is non-null here.
        mCamera.setSettings(results.SettingsByDisplayHints, results.SettingsFlatList);
        mCamera.setFilters(results.Filters);
        mCamera.setServices(results.cameraServices);
        mCamera.setCommandMap(commandMap);
        mCamera.setCameraModes(getSupportedCameraModes(results.Modes));
        // registerReceiver returns the current sticky RSSI broadcast, or null if there is none;
        // handleWifiLevel ignores null.
        Intent wiFiIntent = mContext.registerReceiver(mWifiLevelReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        // Apply the current (sticky) wifi level right away
        handleWifiLevel(wiFiIntent);

        if (null != results.CameraInfo) {
            mCamera.setWifiMacAddress(results.CameraInfo.ap_mac);
            mCamera.setCameraVersion(results.CameraInfo.firmware_version);
            mCamera.setCameraSerialNumber(results.CameraInfo.serial_number);
            mTracker.trackCameraConnection(results.CameraInfo.firmware_version);

            // True only when the value is exactly "1"; TextUtils.equals treats a null value as
            // unequal, giving false.
            mCamera.setHasDefaultWifiPassword(TextUtils.equals(results.CameraInfo.ap_has_default_credentials, "1"));
            mCamera.setBacPacSSID(results.CameraInfo.ap_ssid);
            // The camera's display name follows its access-point SSID.
            mCamera.setName(mCamera.getBacPacSSID());
            mCamera.setModel(results.CameraInfo.model_number);
        } else {
            // No camera info available, fall back to a default model
            mCamera.setModel(13);
        }

        // Every camera that completes init gets these three capabilities plus PAIRABLE; HI_LIGHT
        // is added only when the command map contains GPCAMERA_TAG_MOMENT.
        EnumSet<CameraCapability> capabilities = EnumSet.of(
                CameraCapability.CAMERA_ROLL,
                CameraCapability.HAS_LTP,
                CameraCapability.OTA_UPDATABLE);

        if (commandMap.containsKey("GPCAMERA_TAG_MOMENT")) {
            capabilities.add(CameraCapability.HI_LIGHT);
        }

        capabilities.add(CameraCapability.PAIRABLE);

        mCamera.setCameraCapabilities(capabilities);

        Log.d(TAG, "camera init: settings and filters set");

        return true;
    }

    /**
     * No state is cleared here; counters and mode group persist until the object is discarded.
     */
    @Override
    public void reset() {
    }

    /**
     * Tracks the two mDNS services. The camera counts as off only after both have been seen at
     * least once, and only while wake is present and web is absent. For example, wake added, web
     * added, then web removed gives off. Wake added while web was never seen does not.
     */
    private static class MdnsStatus {

        private boolean mSawWakeOnce;
        private boolean mSawWebOnce;

        private boolean mHasWeb;
        private boolean mHasWake;

        public boolean isCameraOff() {
            return isInitialized() && mHasWake && !mHasWeb;
        }

        public void setHasWake(boolean b) {
            if(b) {
                mSawWakeOnce = true;
            }
            mHasWake = b;
        }

        public void setHasWeb(boolean b) {
            if(b) {
                mSawWebOnce = true;
            }
            mHasWeb = b;
        }

        private boolean isInitialized() {
            return mSawWebOnce && mSawWakeOnce;
        }
    }

    /**
     * Only serviceAdded changes state: it records wake as present and can flip a camera that is on
     * to off.
     */
    private class WakeListener implements ServiceListener {

        @Override
        public void serviceRemoved(ServiceEvent event) {
            Log.d(TAG, "lost wake service");
        }

        @Override
        public void serviceResolved(ServiceEvent event) {

        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            mDnsStatus.setHasWake(true);
            Log.d(TAG, "mdns: saw wake added");

            if(mCamera.isCameraOn() && mDnsStatus.isCameraOff()) {
                mCamera.setCameraOn(false);
                mCamera.notifyObservers(EnumSet.of(CameraFields.BacPac));

                Log.d(TAG, "camera off");
            }
        }
    }

    /**
     * Adding the web service only records it, while removing it can mark a camera that is on as
     * off; the removal itself does not clear mHasWeb.
     */
    private class WebListener implements ServiceListener {

        @Override
        public void serviceRemoved(ServiceEvent event) {
            Log.d(TAG, "lost web service");

            if(mCamera.isCameraOn() && mDnsStatus.isCameraOff()) {
                mCamera.setCameraOn(false);
                mCamera.notifyObservers(EnumSet.of(CameraFields.BacPac));

                Log.d(TAG, "camera off");
            }
        }

        @Override
        public void serviceResolved(ServiceEvent event) {

        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            mDnsStatus.setHasWeb(true);
            Log.d(TAG, "mdns: saw web added");
        }
    }

    /**
     * One poll: ensure a definition exists, read /status, force the readiness flags on, then diff
     * the state, status and settings sections against the camera. All changed field groups are
     * collected into one set and notified together.
     */
    @Override
    public void fetchState(GoProCamera camera) {

        EnumSet<CameraFields> fields = EnumSet.noneOf(CameraFields.class);

        // While no settings are loaded, init is retried. If it still leaves settings empty, the
        // poll ends here without notifying anyone; otherwise CameraVersion is reported as changed.
        if (mCamera.getSettings().isEmpty()) {
            init();
            if (mCamera.getSettings().isEmpty()) {
                return;
            }
            fields.add(CameraFields.CameraVersion);
        }

        try {
            // The pair holds the response body bytes and the HTTP status code.
            Pair<byte[], Number> response = mCamera.sendGETHttpResponse(mStatusUrl);
            // Same 404 rule as init, but this sets the protocol directly instead of swapping; the
            // finally block still notifies any fields gathered so far, such as CameraVersion.
            if (isLegacyErrorCode(response.second.intValue())) {
                Log.w(TAG, "gpControl failed response code: " + response.second + ", switching protocol to legacy");
                mCamera.setProtocol(GoProCamera.ProtocolVersion.Legacy);
                return;
            }

            // without a known SSID, name the camera after the current network
            if (TextUtils.isEmpty(mCamera.getBacPacSSID())) {
                mCamera.setBacPacSSID(mWifi.getCurrentSsid());
                mCamera.setName(mCamera.getBacPacSSID());
                fields.add(CameraFields.CameraName);
            }

            // Both the ready and BOSS-ready flags report under CameraReady; adding it twice to the
            // EnumSet has no extra effect.
            if (!mCamera.isCameraReady()) {
                mCamera.setCameraReady(true);
                fields.add(CameraFields.CameraReady);
            }

            if (!mCamera.isBOSSReady()) {
                mCamera.setBOSSReady(true);
                fields.add(CameraFields.CameraReady);
            }

            // by the time we hit here we must have a response from the camera, so this has to be true.
            if (!mCamera.isCameraAttached()) {
                mCamera.setCameraAttached(true);
                fields.add(CameraFields.BacPac);
            }

            // the camera answered: reset sequential timeout count
            mSequentialStatusTimeouts.set(0);
            // if the camera was thought to be off, mark it on
            if (!mCamera.isCameraOn()) {
                mCamera.setCameraOn(true);
                fields.add(CameraFields.BacPac);
            }

            // These preview flags are forced on through the setting store without adding any
            // field, so no observer is told about this step.
            if (!mCamera.isPreviewAvailable()) {
                mCamera.setBooleanSetting("is_preview_available", true);
            }

            if (!mCamera.isPreviewOn()) {
                mCamera.setBooleanSetting("is_preview_active", true);
            }

            // Looping is switched off on every successful response; GeneralExtended is added only
            // when it was on.
            if (mCamera.isLoopingOn()) {
                mCamera.setIsLoopingOn(false);
                fields.add(CameraFields.GeneralExtended);
            }

            // Set only when a status branch falls through to the end of the loop body; branches
            // that end with continue never mark General as dirty.
            boolean dirtyGeneral = false;
            HashMap<String, Number> commandMap = new HashMap<String, Number>();

            // Decoded with the platform default charset.
            String json = new String(response.first);

            JSONObject topLevelJson = new JSONObject(json);
            JSONObject stateJson = topLevelJson.optJSONObject(KEY_STATE);
            // shutdown_pending overrides the camera-on flag that was just set above; both paths
            // report BacPac.
            if (null != stateJson && stateJson.optBoolean(KEY_SHUTDOWN)) {
                mCamera.setCameraOn(false);
                fields.add(CameraFields.BacPac);
            }
            JSONObject statusJson = topLevelJson.optJSONObject(KEY_STATUS);

            if (null == statusJson) {
                Log.v(TAG, "gpControl couldn't find status");
            } else {
                JSONArray bacPacArray = statusJson.names();
                int bacPacCount = bacPacArray.length();
                for (int i = 0; i < bacPacCount; i++) {
                    String key = bacPacArray.getString(i);
                    // Non-numeric values become 0; the counter keys re-read the value with optLong
                    // to keep the full range.
                    int value = statusJson.optInt(key, 0);

                    // Each recognised key is compared with the camera's stored value and skipped
                    // when unchanged, so only real changes reach dirtyGeneral.
                    if ("8".equals(key)) {
                        boolean busy = value > 0;
                        if (mCamera.isCameraBusy() == busy) {
                            continue;
                        }
                        mCamera.setCameraBusy(busy);
                    } else if ("10".equals(key)) {
                        boolean shutterOn = value > 0;
                        if (mCamera.isShutterOn() == shutterOn) {
                            continue;
                        }
                        mCamera.setShutterOn(shutterOn);
                    } else if ("44".equals(key)) {
                        // Mode changes report only Mode, never General, because this branch always
                        // continues.
                        CameraModes cameraMode = parseMode(mModeGroup, value);
                        if (mCamera.getMode() != cameraMode) {
                            mCamera.setMode(cameraMode);
                            fields.add(CameraFields.Mode);
                        }
                        continue;
                    } else if ("43".equals(key)) {
                        // A new group value re-resolves the mode using the current mode's value
                        // inside the new group, sets it without comparing, and falls through so
                        // General is also marked dirty.
                        if (mModeGroup == value) {
                            continue;
                        }
                        mModeGroup = value;
                        CameraModes cameraMode = parseMode(value, HawaiiCommandSender.getModeValue(mCamera.getMode()));
                        mCamera.setMode(cameraMode);
                        fields.add(CameraFields.Mode);
                    } else if ("2".equals(key)) {
                        // Battery changes update both the battery level and the
                        // GPCAMERA_BATTERY_LEVEL_ID setting, and report only BatteryLevels.
                        if (mCamera.getCameraBatteryLevelRaw() != value) {

                            mCamera.setCameraBatteryLevel(value);
                            mCamera.updateSettingValue("GPCAMERA_BATTERY_LEVEL_ID", value);
                            fields.add(CameraFields.BatteryLevels);
                        }
                        continue;
                    } else if ("38".equals(key)) {
                        long count = statusJson.optLong(key, 0);
                        if (mCamera.getPhotosOnCard() == count) {
                            continue;
                        }
                        mCamera.setPhotosOnCard(count);
                    } else if ("39".equals(key)) {
                        long count = statusJson.optLong(key, 0);
                        if (mCamera.getVideoOnCard() == count) {
                            continue;
                        }
                        mCamera.setVideoOnCard(count);
                    } else if ("34".equals(key)) {
                        long count = statusJson.optLong(key, 0);
                        if (mCamera.getPhotosAvailable() == count) {
                            continue;
                        }
                        mCamera.setPhotosAvailable(count);
                    } else if ("35".equals(key)) {
                        long seconds = statusJson.optLong(key, 0);
                        // Seconds are turned into whole minutes by integer division, for example
                        // 3599 s becomes 59; the comparison is in minutes, so changes under a
                        // minute are not reported.
                        long minutes = seconds / 60;

                        if (mCamera.getVideoAvailable() == minutes) {
                            continue;
                        }
                        mCamera.setVideoAvailable(minutes);
                    } else if ("46".equals(key)) {
                        boolean protuneDefaultVideoOn = value > 0;
                        if (mCamera.isProtuneDefaultVideo() == protuneDefaultVideoOn) {
                            continue;
                        }
                        mCamera.setIsProtuneDefaultVideo(protuneDefaultVideoOn);
                    } else if ("13".equals(key)) {
                        long playbackPosition = statusJson.optLong(key, 0);
                        // The stored position is compared after an int cast of the long value.
                        if (mCamera.getPlayBackPosition() == (int) playbackPosition) {
                            continue;
                        }
                        mCamera.setPlayBackPosition(playbackPosition);
                    } else if ("47".equals(key)) {
                        boolean protuneDefaultPhotoOn = value > 0;
                        if (mCamera.isProtuneDefaultPhoto() == protuneDefaultPhotoOn) {
                            continue;
                        }
                        mCamera.setIsProtuneDefaultPhoto(protuneDefaultPhotoOn);
                    } else if ("48".equals(key)) {
                        boolean protuneDefaultMultiShotOn = value > 0;
                        if (mCamera.isProtuneDefaultMultishot() == protuneDefaultMultiShotOn) {
                            continue;
                        }
                        mCamera.setIsProtuneDefaultMultishot(protuneDefaultMultiShotOn);
                    } else if ("49".equals(key)) {
                        long multiShotCount = statusJson.optLong(key, 0);
                        if (mCamera.getMultiShotCountdown() == (int) multiShotCount) {
                            continue;
                        }
                        mCamera.setMultiShotCountdown(multiShotCount);
                    } else if ("45".equals(key)) {
                        boolean locatingOn = value > 0;
                        if (mCamera.isLocateOn() == locatingOn) {
                            continue;
                        }
                        mCamera.setLocateOn(locatingOn);
                    } else if ("55".equals(key)) {
                        boolean supportedWithStreaming = value > 0;
                        // handleStreamSupported returns true only when the preview-supported flag
                        // actually changed, and only then is General marked dirty.
                        if (!handleStreamSupported(fields, supportedWithStreaming)) {
                            continue;
                        }
                    } else if ("33".equals(key)) {
                        // At most one SD flag is set at a time. OK clears all four and continues
                        // without marking dirty; each other state returns early if its own flag is
                        // already set, else clears the rest and sets its own. Values mapping to
                        // any other state are skipped.
                        SdCardStatus cardState = SdCardStatus.fromValue(value);
                        switch (cardState) {
                            case OK:
                                clearSdFlags();
                                continue;
                            case Full:
                                if (mCamera.isSdFull()) {
                                    continue;
                                }
                                clearSdFlags();
                                mCamera.setSdFull(true);
                                break;
                            case Missing:
                                if (mCamera.isSdMissing()) {
                                    continue;
                                }
                                clearSdFlags();
                                mCamera.setSdMissing(true);
                                break;
                            case Error:
                                if (mCamera.isSdError()) {
                                    continue;
                                }
                                clearSdFlags();
                                mCamera.setSdError(true);
                                break;
                            case Busy:
                                if (mCamera.isSdBusy()) {
                                    continue;
                                }
                                clearSdFlags();
                                mCamera.setSdBusy(true);
                                break;
                            default:
                                continue;
                        }
                    } else if ("41".equals(key)) {
                        // OTA mode is on only when the value equals SMARTY_DOWNLOADING's value;
                        // every other value turns it off.
                        boolean isInOtaMode = (value == CameraFwupdateOtaStatus.SMARTY_DOWNLOADING.value());
                        if (mCamera.isInOtaMode() == isInOtaMode) {
                            continue;
                        }
                        mCamera.setIsInOtaMode(isInOtaMode);
                    } else if ("42".equals(key)) {
                        // update observable OTA system
                        if (value > 0) {
                            // Added on every poll where the value stays positive, not only on the
                            // first one.
                            fields.add(CameraFields.OtaCancelled);
                        }
                        continue;
                    } else if ("60".equals(key)) {
                        // We get the next poll 'hint' from the camera via status.
                        mCamera.setNextPollMs(value);
                        continue;
                    } else if ("61".equals(key)) {
                        // Runs on every poll that carries key 61, passing the value together with
                        // the camera's analytics get and clear service URLs.
                        AnalyticsHelper.downloadAnalyticsFromCamera(
                                mContext,
                                value,
                                mCamera.getCameraSerialNumber(),
                                mCamera.getIpAddress(),
                                mCamera.getCameraServiceUrl( "analytics_file_get"),
                                mCamera.getCameraServiceUrl("analytics_file_clear")
                        );
                        continue;
                    } else if ("62".equals(key)) {
                        // Ignored here.
                        continue;
                    } else {
                        // Unrecognised status keys join commandMap with the settings, so
                        // updateSettings decides whether they changed.
                        commandMap.put(key, value);
                        continue;
                    }

                    dirtyGeneral = true;
                }

                if (dirtyGeneral) {
                    fields.add(CameraFields.General);
                    fields.add(CameraFields.GeneralExtended);
                }
            }

            JSONObject settingsJson = topLevelJson.optJSONObject(KEY_SETTINGS);
            if (null == settingsJson) {
                Log.v(TAG, "gpControl couldn't find settings");
            } else {
                JSONArray bacPacArray = settingsJson.names();
                int bacPacCount = bacPacArray.length();
                for (int i = 0; i < bacPacCount; i++) {
                    String key = bacPacArray.getString(i);
                    int value = settingsJson.optInt(key, 0);
                    // Status and settings share one map keyed by string, so a settings key equal
                    // to an unhandled status key overwrites the status value.
                    commandMap.put(key, value);
                }
            }

            // A true result from updateSettings means some setting changed, which is reported as
            // General and GeneralExtended.
            if (mCamera.updateSettings(commandMap, fields)) {
                fields.add(CameraFields.General);
                fields.add(CameraFields.GeneralExtended);
            }

        } catch (SocketTimeoutException e) {
            handleTimeout();
        } catch (ConnectTimeoutException e) {
            handleTimeout();
        } catch (Exception e) {
            Log.v(TAG, "gpControl status failed, " + e.getMessage());
        } finally {
            // Observers are notified once per poll with every field collected, even when an
            // exception cut the poll short; an empty set sends nothing.
            if (fields.size() > 0) {
                mCamera.notifyObservers(fields);
            }
        }
    }

    @Override
    public void destroy() {
        // Undoes the registration made in init.
        GPCommon.safeUnregisterReceiver(mContext, mWifiLevelReceiver);
    }

    private void handleTimeout() {
        // Once the count reaches the limit, every later timeout also passes this check until a
        // successful response resets the counter.
        if (mSequentialStatusTimeouts.incrementAndGet() < SEQUENTIAL_STATUS_TIMEOUT_LIMIT) {
            return;
        }

        // The camera is marked off only while the phone is still on the camera's Wi-Fi.
        if (!mWifi.isConnectedToCamera()) {
            return;
        }

        EnumSet<CameraFields> fields = EnumSet.noneOf(CameraFields.class);

        if (mCamera.isCameraOn()) {
            mCamera.setCameraOn(false);
            fields.add(CameraFields.BacPac);
        }

        // Only the display name is set here, not the BacPac SSID, so later polls still see the
        // SSID as empty.
        if (TextUtils.isEmpty(mCamera.getBacPacSSID())) {
            mCamera.setName(mWifi.getCurrentSsid());
            fields.add(CameraFields.CameraName);
        }

        if (fields.size() > 0) {
            mCamera.notifyObservers(fields);
        }
    }

    @SuppressWarnings("PMD.SimplifyBooleanReturns")
    private boolean handleStreamSupported(EnumSet<CameraFields> fields, boolean supportedWithStreaming) {

        if (!supportedWithStreaming) {
            mSequentialStreamSupported.set(0);
            return setPreviewSupportedFlag(fields, false);
        }

        // supported once the camera is idle or after enough sequential reports
        boolean reachedLimit = mSequentialStreamSupported.incrementAndGet() >= SEQUENTIAL_STREAM_SUPPORTED_LIMIT;

        return setPreviewSupportedFlag(fields, !mCamera.isCameraBusy() || reachedLimit);
    }

    public String getGpControlUrl() {
        return mAddressBase;
    }

    /**
     * Only HTTP 404 is treated as a sign that the camera needs the legacy protocol.
     */
    private boolean isLegacyErrorCode(int code) {
        return (code == HttpURLConnection.HTTP_NOT_FOUND);
    }

    /**
     * Changes the flag and adds BacPac only when the new value differs, and returns whether it
     * changed.
     */
    private boolean setPreviewSupportedFlag(EnumSet<CameraFields> fields, boolean supportedWithStreaming) {
        if (mCamera.isPreviewSupported() != supportedWithStreaming) {

            Log.d("bug", "preview supported: " + supportedWithStreaming);
            mCamera.setPreviewSupported(supportedWithStreaming);
            fields.add(CameraFields.BacPac);
            return true;
        }
        return false;
    }

    /**
     * For each mode group, collects the option values of the settings with ids 68, 69 and 70. A
     * mode of interest is then supported when its mode value appears among its group's options.
     * Settings, Playback, Unknown and SelfTimer are never returned.
     */
    private EnumSet<CameraModes> getSupportedCameraModes(List<GsonSettingModels.GsonSettingMode> modes) {
        final EnumSet<CameraModes> modesWeCareAbout = EnumSet.complementOf(EnumSet.of(CameraModes.Settings, CameraModes.Playback, CameraModes.Unknown, CameraModes.SelfTimer));
        final EnumSet<CameraModes> supportedCameraModes = EnumSet.noneOf(CameraModes.class);

        // maps each mode group to the option values of its mode-defining settings
        SparseArray<SparseIntArray> groupToSettings = new SparseArray<SparseIntArray>();
        // The ids are parsed from string literals; -1 is the fallback if parsing fails.
        final int captureModeId = GPNumberUtil.tryParseInt("68", -1);
        final int verbosityId = GPNumberUtil.tryParseInt("69", -1);
        final int photoResolutionId = GPNumberUtil.tryParseInt("70", -1);

        for (GsonSettingModels.GsonSettingMode mode : modes) {

            if (groupToSettings.get(mode.value) == null) {
                groupToSettings.put(mode.value, new SparseIntArray());
            }

            for (GsonSettingModels.GsonSetting setting : mode.settings) {
                if (setting.id != captureModeId &&
                        setting.id != verbosityId &&
                        setting.id != photoResolutionId) {
                    continue;
                }

                for (GsonSettingModels.GsonSettingOption opt : setting.options) {
                    // The SparseIntArray acts as a set, with each option value stored under
                    // itself.
                    groupToSettings.get(mode.value).put(opt.value, opt.value);
                }
            }
        }

        for (CameraModes mode : modesWeCareAbout) {
            int groupValue = HawaiiCommandSender.getGroupValue(mode.getGroup());
            int modeValue = HawaiiCommandSender.getModeValue(mode);

            SparseIntArray supportedSettings = groupToSettings.get(groupValue);
            if (supportedSettings != null) {
                // An option value of 0 counts as present, because the stored value equals the key
                // and is not negative.
                if (supportedSettings.get(modeValue, -1) >= 0) {
                    supportedCameraModes.add(mode);
                }
            }
        }

        return supportedCameraModes;
    }

    private CameraModes parseMode(int groupValue, int modeValue) {

        // Mode lookup is delegated to HawaiiCommandSender.
        return HawaiiCommandSender.getMode(groupValue, modeValue);
    }

    /**
     * Only models "HD4.01" and "HD4.02" at version 1 have a bundled definition; every other
     * combination returns 0, which init treats as none.
     */
    private int getJsonResourceId(String modelString, int version) {

        if (modelString.equals("HD4.01")) {

            switch (version) {
                case 1:
                    return R.raw.hd4_01_1_settings;
                default:
                    return 0;
            }
        } else if (modelString.equals("HD4.02")) {

            switch (version) {
                case 1:
                    return R.raw.hd4_02_1_settings;
                default:
                    return 0;
            }
        }
        return 0;
    }

    private void handleWifiLevel(Intent intent) {

        if (intent == null) {
            return;
        }

        // calculateSignalLevel maps the RSSI to a level from 0 to 4. A missing extra defaults to
        // an RSSI of 0, which maps to the top level, 4.
        int level = WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0), 5);
        mCamera.setWifiLevel(level);

        // Observers are notified on every broadcast, even when the level is unchanged.
        mCamera.notifyObservers(EnumSet.of(CameraFields.BacPac));
    }

    /**
     * Used before setting a single SD flag, so the four SD flags stay mutually exclusive.
     */
    private void clearSdFlags() {
        mCamera.setSdFull(false);
        mCamera.setSdMissing(false);
        mCamera.setSdError(false);
        mCamera.setSdBusy(false);
    }

    /**
     * A static single-thread executor shared by all instances, whose thread is named "MDNS
     * Starter".
     */
    private static ExecutorService mMdnsStarter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "MDNS Starter");
        }
    });
}
