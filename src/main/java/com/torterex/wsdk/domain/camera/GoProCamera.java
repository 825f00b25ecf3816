/*
 * Models one connected camera: it caches the camera's status, settings and command URL maps, and
 * talks to it over HTTP. init and the polling loop work out which protocol the camera speaks by
 * sending a legacy info request with retries. setProtocol then installs a matching state fetcher
 * and command sender, which read and write this object through its package-level setters. A
 * single-thread scheduled executor runs UpdateCameraState again and again while any guid from
 * startPolling is held. Raw status values are cached by key through updateSettings, and that cache
 * feeds the typed getters, the setting selections, blacklist filtering and the low/okay state
 * machines that broadcast battery and Wi-Fi intents.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torterex.common.GPStreamUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.response.StatusResponse;
import com.torterex.wsdk.domain.camera.setting.GsonSettingModels;
import com.torterex.wsdk.domain.camera.setting.ISettingObserver;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.contract.IAnalyticsTracker;
import com.torterex.wsdk.domain.contract.IModelObserver;
import com.torterex.wsdk.domain.contract.SafeStateObservable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The model for a single Hero camera
 */
public class GoProCamera extends SafeStateObservable<IModelObserver<CameraFields>> {

    public static final String TAG = "GoProCamera";

    /**
     * Starting delay between the end of one poll pass and the start of the next; setNextPollMs can
     * change it while polling runs.
     */
    private static final int DEFAULT_NEXT_POLL_MS = 500;

    /**
     * Compared with the stored token and with each new Wi-Fi password that is set successfully, so
     * hasDefaultWifiPassword can tell whether this default is still in use.
     */
    private static final String DEFAULT_PASSWORD = "goprohero";

    /**
     * decipherProtocol sends the info request at most this many times. After a null reply it
     * sleeps BACPAC_CV_RETRY_BACKOFF times the attempt number, so the waits are 100, 200 and then
     * 300 ms.
     */
    private static final int BACPAC_CV_MAX_RETRY = 3;

    private static final int BACPAC_CV_RETRY_BACKOFF = 100; //100ms

    /**
     * Used as both the connect and the read timeout for the delete commands, through
     * sendCommandWithTimeout, in place of SOCKET_OPERATION_TIMEOUT.
     */
    private static final int DELETE_OP_TIMEOUT = 5000;

    /**
     * Default connect and read timeout, in ms, of the shared HTTP client; sendCommandWithTimeout
     * puts it back after each longer operation.
     */
    static final int SOCKET_OPERATION_TIMEOUT = 2000;

    /**
     * Unknown means detection has not yet succeeded; setProtocol maps Hawaii and Legacy to their
     * own fetcher/sender pair and every other value to the default pair.
     */
    public enum ProtocolVersion {
        Unknown,
        Legacy,
        Hawaii
    }

    /**
     * Set to false in the static block below, so the constructor starts every camera as Unknown
     * and the protocol is probed later on a worker thread.
     */
    private static final boolean DEBUG_FORCE_HAWAII;

    static {
        DEBUG_FORCE_HAWAII = false;
    }

    /**
     * Random per instance and the only input to equals and hashCode, so two separate camera
     * objects compare unequal in practice.
     */
    private final String mGuid = UUID.randomUUID().toString();

    /**
     * Resolved once at class load from the same system property as mIpAddress, with port 8080 and
     * a fixed control path; later setIpAddress calls do not change it.
     */
    private static final String URL_TEST_FOR_HAWAII = "http://" + System.getProperty("gopro.address", "10.5.5.9") + ":8080/gp/gpControl";

    /**
     * Starts from a system property and falls back to a fixed default address; sendToBoss builds
     * its URLs from this field through getIpAddress.
     */
    private String mIpAddress = System.getProperty("gopro.address", "10.5.5.9");

    /**
     * mClient is created by a field initializer further down, which runs after this one, so the
     * client is built for port 80.
     */
    private int mPort = 80;

    private int mUdpStreamingPort = 8554;

    /**
     * Cleared by reset; for the legacy sender, getToken fills it lazily from the encoded password.
     */
    private String mToken;

    private String mWifiMacAddress;

    private String mBacPacSSID;

    private String mWiFiFwVersion;

    /**
     * The status fields from here on are volatile because the poll thread writes them and other
     * threads read them without locking.
     */
    private volatile String mName;

    private volatile int mModel;

    /**
     * Replaced as a whole by setCameraCapabilities; the is...Supported getters and remoteTagMoment
     * only test membership.
     */
    EnumSet<CameraCapability> mCameraCapabilities = EnumSet.noneOf(CameraCapability.class);

    private volatile int mVersion;

    private volatile long mPhotosAvailable;

    private volatile long mPhotosOnCard;

    private volatile long mVideoAvailable;

    private volatile long mVideoOnCard;

    /**
     * Read and written only through the synchronized accessors. reset sets it to true, and the
     * poll loop clears it after it has notified ArchiveCamera once.
     */
    private boolean mShouldArchiveCamera = true;

    private volatile CameraModes mMode = CameraModes.Unknown;

    private volatile long mPlaybackPosition = 0;

    private volatile long mMultiShotCountdown = 0;

    private volatile boolean mIsSdError = false;

    private volatile boolean mIsSdMissing = false;

    private volatile boolean mIsSdFull = false;

    private volatile boolean mIsSdBusy = false;

    private volatile boolean mIsProtuneDefaultVideo = false;

    private volatile boolean mIsProtuneDefaultPhoto = false;

    private volatile boolean mIsProtuneDefaultMultishot = false;

    private volatile boolean mHasDefaultWifiPassword = false;

    private volatile boolean mShutterOn;

    private volatile boolean mLocateOn = false;

    private volatile boolean mIsInOtaMode = false;

    private volatile boolean mIsLoopingOn = false; //cached value

    //regular setting
    private volatile boolean mCameraOn = false;

    private volatile boolean mCameraAttached = false;

    private volatile boolean mCameraReady = false;

    private volatile boolean mBOSSReady = false;

    private volatile boolean mPreviewSupported = true;

    private volatile boolean mCameraBusy;

    private volatile int mBacPacBatteryLevel = 0;

    /**
     * Raw level, -1 until the first report; getCameraBatteryLevel goes through
     * CameraBatteryHelper, while getCameraBatteryLevelRaw returns this value as stored.
     */
    private volatile int mCameraBatteryLevel = -1;

    private volatile int mWifiLevel = 0;

    /**
     * default to poll every 500ms
     */
    private volatile int mNextPollMs = DEFAULT_NEXT_POLL_MS;

    private volatile String mCameraVersion = "";

    private volatile String mModelString = "";

    private volatile String mCameraSerialNumber = "";

    /**
     * Parsed form of mCameraVersion. It stays null until a version with more than three
     * dot-separated parts is parsed, and while it is null isShouldArchiveCamera returns false.
     */
    private GPVersion mCameraVersionGP;

    /**
     * Null until setFilters receives a list; updateBlackLists returns at once while it is null.
     */
    private ArrayList<SettingBlackList> mFilters;

    /**
     * Raw status values by key, written by updateSettings and setBooleanSetting and read by the
     * get*Setting helpers. setSettings clears it, so cached values never outlive the setting set
     * they were read with.
     */
    private Map<String, Number> mExtendedSettings = new ConcurrentHashMap<>();

    /**
     * Each battery pair works as a two-state machine: the current-state field points at one of two
     * fixed instances, and update() on that instance may switch it and broadcast the new state's
     * action.
     */
    private final CameraLowThresholdState mLowBatteryState = new LowBatteryState();

    private final CameraLowThresholdState mOkayBatteryState = new OkayBatteryState();

    private CameraLowThresholdState mBatteryState = mOkayBatteryState;

    private final CameraLowThresholdState mSecondaryLowBatteryState = new SecondaryLowBatteryState();

    private final CameraLowThresholdState mSecondaryOkayBatteryState = new SecondaryOkayBatteryState();

    private CameraLowThresholdState mSecondaryBatteryState = mSecondaryOkayBatteryState;

    /**
     * Null while no poll guid is held and no observer snapshot has been requested;
     * checkForExecutorCreation builds it lazily.
     */
    private ScheduledExecutorService mPollExecutor; // created and shutdown dynamically

    private final CameraLowThresholdState mLowWifiState = new LowWifiState();

    private final CameraLowThresholdState mOkayWifiState = new OkayWifiState();

    /**
     * Same scheme as the battery pairs, driven by setWifiLevel.
     */
    private CameraLowThresholdState mWifiState  = mOkayWifiState;

    /**
     * Guids handed out by startPolling, kept in a thread-safe set backed by a ConcurrentHashMap;
     * the poll loop keeps rescheduling itself while the executor exists, and stopPolling shuts the
     * executor down once this set is empty.
     */
    private Set<String> mTimers = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Placeholder pair until setProtocol installs the Hawaii or Legacy implementations.
     */
    private ICameraStateFetcher mStateFetcher = new DefaultCameraStateFetcher(this);

    private ICameraCommandSender mCommandSender = new DefaultCameraCommandSender();

    /**
     * A single runnable instance that schedules itself again after every pass, so only one chain
     * of polls exists per executor.
     */
    private final UpdateCameraState mUpdateCamera = new UpdateCameraState();

    /**
     * The constructor overwrites this initial value.
     */
    private volatile ProtocolVersion mProtocalVersion = ProtocolVersion.Hawaii;

    private List<SettingBlackList> mUnmodifiableFilters = new ArrayList<>();

    /**
     * Insertion-ordered sections; this map's monitor also guards registering and unregistering
     * setting observers.
     */
    private final Map<SettingSection, ArrayList<GoProSetting>> mSettings = new LinkedHashMap<>();

    /**
     * Replaced by setSettings with a read-only view over mSettings; getSettings and
     * findSettingSection read it.
     */
    private Map<SettingSection, ArrayList<GoProSetting>> mUnmodifiableSettings = new HashMap<>();

    /**
     * Searched linearly by findSettingHelper; this is the lookup behind findSetting, findCommand
     * and updateSettingValue.
     */
    private Collection<GoProSetting> mSettingFlatList = new ArrayList<>();

    /**
     * Maps a command id to its URL. setCommandMap merges into it and nothing in this class clears
     * it.
     */
    private final ConcurrentHashMap<String, String> mCommandUrlsById = new ConcurrentHashMap<>();

    /**
     * Per-protocol overrides that translate setting keys for getSettingUrl; cleared at the start
     * of each doInit run.
     */
    private final ConcurrentHashMap<String, String> mOverrideSettingUrlsById = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, GsonSettingModels.CameraService> mCameraServices = new ConcurrentHashMap<>();

    /**
     * Guarded by its own monitor in setCameraModes and getCameraModes.
     */
    private final EnumSet<CameraModes> mModes = EnumSet.noneOf(CameraModes.class);

    private volatile boolean mIsInitialized = false;

    /**
     * One shared client for this camera; sendCommandWithTimeout changes its parameters, and
     * sendGETHttpResponse sends requests through it.
     */
    private final DefaultHttpClient mClient = newInstance(mPort);

    private final CameraBatteryHelper mCameraBatteryHelper = new CameraBatteryHelper(this);

    private final CameraWifiManager mWifiManager;

    private Context mContext;

    private IAnalyticsTracker mTracker;

    /**
     * Kept apart from mCommandSender so that protocol detection can send the info request
     * whichever protocol is active.
     */
    private final LegacyCameraCommandSender mLegacyCommandSender;

    /* package */ GoProCamera(Context context, ProtocolVersion version, IAnalyticsTracker tracker) {
        mWifiManager = new CameraWifiManager(context);
        mContext = context;
        mTracker = tracker;
        mLegacyCommandSender = new LegacyCameraCommandSender(this);
        // With DEBUG_FORCE_HAWAII false a new camera is Unknown, so init goes straight to doInit
        // and the protocol is detected on that worker thread.
        if (DEBUG_FORCE_HAWAII) {
            mProtocalVersion = ProtocolVersion.Hawaii;
        } else {
            mProtocalVersion = ProtocolVersion.Unknown;
        }
    }

    /**
     * Returns at once. The work runs on the camera_init thread that doInit starts, which sends
     * whatSuccess or whatError to handler with this camera as the message object. For a known
     * protocol, setProtocol first resets the camera and rebuilds the fetcher and sender; for
     * Unknown, doInit itself detects the protocol.
     */
    public void init(final int whatSuccess, final int whatError, final Handler handler) {
        switch (mProtocalVersion) {
            case Hawaii:
                mModel = 12;
                setProtocol(ProtocolVersion.Hawaii);
                doInit(whatSuccess, whatError, handler);
                break;
            case Legacy:
                setProtocol(ProtocolVersion.Legacy);
                doInit(whatSuccess, whatError, handler);
                break;
            case Unknown:
                doInit(whatSuccess, whatError, handler);
                break;
            default:
                doInit(whatSuccess, whatError, handler);
                break;
        }
    }

    /**
     * The observer will immediately be called back with data that is in the model
     */
    @Override
    public void registerObserver(final IModelObserver<CameraFields> observer) {
        // Registering twice is allowed. In either case the observer receives a snapshot of every
        // field group, delivered on the poll thread, so it arrives asynchronously and never on the
        // caller's thread.
        try {
            super.registerObserver(observer);
        } catch (IllegalStateException ex) {
            // Already registered
        }

        Log.v(TAG, "observer.onDataChanged");
        //immediately call the observer so that it has the current state of the camera
        checkForExecutorCreation();
        // Creating the executor here means a snapshot works even before startPolling; the queued
        // callback runs after any pass already in progress.
        mPollExecutor.submit(new Runnable() {

            @Override
            public void run() {
                // Update everything to the observer
                observer.onDataChanged(EnumSet.of(CameraFields.CameraName,
                        CameraFields.BatteryLevels,
                        CameraFields.Mode,
                        CameraFields.General,
                        CameraFields.GeneralExtended,
                        CameraFields.BacPac,
                        CameraFields.CameraVersion,
                        CameraFields.SecondaryCamera,
                        CameraFields.CameraSettings)
                );
            }
        });
    }

    @Override
    public void unregisterObserver(final IModelObserver<CameraFields> observer) {
        // Removing an observer that was never registered is ignored.
        try {
            super.unregisterObserver(observer);
        } catch (IllegalStateException ex) {
            // Was not registered
        }
    }

    /**
     * Starts polling the camera state; polling runs while at least one guid is active.
     * @return guid
     */
    public String startPolling() {
        // Only the guid that brings the set size to 1 schedules the first pass, with no delay;
        // later guids join the loop that is already running. Example: A starts (size 1, pass
        // scheduled), B starts (size 2, nothing scheduled), A stops (B keeps polling alive).
        String guid = UUID.randomUUID().toString();
        Log.d(TAG, "start polling guid, " + guid);
        checkForExecutorCreation();
        mTimers.add(guid);
        if (mTimers.size() == 1) {
            mPollExecutor.schedule(mUpdateCamera, 0, TimeUnit.MILLISECONDS);
        }
        return guid;
    }

    private void checkForExecutorCreation() {
        // A single worker thread means poll passes and observer snapshots never overlap and run in
        // the order they were submitted.
        if (mPollExecutor == null) {
            mPollExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "gp_status_poll");
                }
            });
        }
    }

    public void stopPolling(String tag) {
        Log.i(TAG, "stop polling guid, " + tag);
        // An empty or null tag is ignored, and removing an unknown guid does nothing. Only when
        // the last guid goes does shutdownNow interrupt the pass in progress; its finally block
        // then sees the shutdown and does not reschedule.
        if (TextUtils.isEmpty(tag)) { return; }

        // remove tag
        mTimers.remove(tag);

        if (mTimers.isEmpty() && mPollExecutor != null) {
            Log.i(TAG, "shutdown polling");
            mPollExecutor.shutdownNow();
            mPollExecutor = null;
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public Map<SettingSection, ArrayList<GoProSetting>> getSettings() {
        // Read-only but live view of mSettings, replaced on each setSettings call.
        return mUnmodifiableSettings;
    }

    public GoProSetting findSetting(String settingKey) {
        // The key is first translated through the override map, with unmapped keys passing through
        // unchanged, and then looked up in the flat list; null means no setting has that
        // translated key.
        String url = getSettingUrl(settingKey);
        return findSettingHelper(url);
    }

    public SettingSection findSettingSection(GoProSetting setting) {
        // Matches by key rather than by identity and returns the first section that holds it, or
        // null if none does.
        for (SettingSection section : mUnmodifiableSettings.keySet()) {
            for (GoProSetting sectionSetting : mUnmodifiableSettings.get(section)) {
                if (TextUtils.equals(sectionSetting.getKey(), setting.getKey())) {
                    return section;
                }
            }
        }
        return null;
    }

    public GoProSetting findCommand(String commandKey) {
        // Unlike findSetting, searches with the key as given, without override translation.
        return findSettingHelper(commandKey);
    }

    public String getCameraServiceUrl(String serviceKey) {
        // Null both for an unknown service key and for a service whose url is null.
        GsonSettingModels.CameraService service = mCameraServices.get(serviceKey);
        if (service != null) {
            return service.url;
        }
        return null;
    }

    /* package */ void setCommandMap(HashMap<String, String> commandMap) {
        // Merges into the map; an id that is already present gets the new URL.
        mCommandUrlsById.putAll(commandMap);
    }

    public String getCommandUrl(String key) {
        // Falls back to the key itself, so callers may pass either a command id or a ready URL.
        if (mCommandUrlsById.containsKey(key)) {
            return mCommandUrlsById.get(key);
        }
        return key;
    }

    /* package */ void setSettingMap(HashMap<String, String> settingSommand) {
        // Merges into the override map; doInit clears the map before each fetcher init.
        mOverrideSettingUrlsById.putAll(settingSommand);
    }

    /* package */ String getSettingUrl(String key) {
        // Same fallback as getCommandUrl: a key without an override is its own URL.
        if (mOverrideSettingUrlsById.containsKey(key)) {
            return mOverrideSettingUrlsById.get(key);
        }
        return key;
    }

    /* package */ void setCameraModes(EnumSet<CameraModes> supportedModes) {
        synchronized (mModes) {
            mModes.clear();
            mModes.addAll(supportedModes);
        }
    }

    private GoProSetting findSettingHelper(String settingId) {
        // Linear scan that returns the first setting whose key equals settingId, or null.
        for (GoProSetting setting : mSettingFlatList) {
            if (TextUtils.equals(setting.getKey(), settingId)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * copies into map
     */
    /* package */ void setSettings(Map<SettingSection, ArrayList<GoProSetting>> settings, Collection<GoProSetting> flatList) {
        // Rebuilds mSettings in place under the same lock the setting-observer methods take, so
        // they never see a half-filled map. Both stored collections are read-only views, so later
        // changes to the caller's flatList show through findSetting. Observers registered on the
        // previous GoProSetting objects are not moved over. The raw cache is cleared afterwards so
        // values read for the old set do not carry into the new one.
        synchronized(mSettings) {
            Log.d(TAG, "setSettings");
            mSettings.clear();
            if (settings != null) {
                mSettings.putAll(settings);
            }
            mUnmodifiableSettings = Collections.unmodifiableMap(mSettings);
            mSettingFlatList = Collections.unmodifiableCollection(flatList);
        }

        mExtendedSettings.clear();
    }

    /* package */ void setServices(Map<String, GsonSettingModels.CameraService> services) {
        // Replaces all services at once; getCameraServiceUrl returns null for any key missing from
        // the new map.
        mCameraServices.clear();
        mCameraServices.putAll(services);
    }

    /* package */ String getSettingSelectedText(String key) {
        // An unknown key gives an empty string rather than null.
        GoProSetting setting = findSetting(key);
        if (setting == null) { return ""; }
        return setting.getSelectedName();
    }

    /* package */ int getSettingSelectedValue(String key) {
        // An unknown key gives 0, which a caller cannot tell apart from a real selection of 0.
        GoProSetting setting = findSetting(key);
        if (setting == null) { return 0; }
        return setting.getSelectedValue();
    }

    /* package */ void setProtocol(ProtocolVersion protocol) {
        // Order matters: reset clears identity fields and resets the old fetcher, the old fetcher
        // is then destroyed, the settings and the raw cache are emptied, and only after that is
        // the new fetcher/sender pair built. The Hawaii sender receives the MAC address that
        // mWifiManager reports at this moment.
        Log.d(TAG, "switching protocol..." + protocol.toString());

        // clean existing camera
        reset();
        if (mStateFetcher != null) {
            mStateFetcher.destroy();
        }
        setSettings(new HashMap<SettingSection, ArrayList<GoProSetting>>(),
                new ArrayList<GoProSetting>());

        mProtocalVersion = protocol;

        switch (protocol) {
            case Hawaii:
                mStateFetcher = new HawaiiStateFetcher(this, mTracker, mContext);
                mCommandSender = new HawaiiCommandSender(this, mWifiManager.getCurrentMacAddress());
                break;
            case Legacy:
                mStateFetcher = new LegacyCameraStateFetcher(mContext, this, mTracker);
                mCommandSender = new LegacyCameraCommandSender(this);
                break;
            default:
                mStateFetcher = new DefaultCameraStateFetcher(this);
                mCommandSender = new DefaultCameraCommandSender();
                break;
        }
    }

    private void doInit(final int whatSuccess, final int whatFailure, final Handler handler) {

        Runnable doInit = new Runnable() {

            // Wraps the caller's handler; it carries only the timeout message queued below.
            private Handler sendTimeoutHandler = new TimeoutHandler(handler);

            @Override
            public void run() {
                boolean initSuccuess = false;

                // A camera that is still Unknown is probed first. If detection fails, whatFailure
                // is sent at once and the method returns without touching mIsInitialized or
                // notifying observers.
                if (mProtocalVersion == ProtocolVersion.Unknown) {
                    ProtocolVersion protocol = decipherProtocol();
                    Log.d(TAG, "init protocol was unknown, setting to: " + protocol.toString());
                    setProtocol(protocol);
                    if (protocol == ProtocolVersion.Unknown) {
                        handler.sendMessage(handler.obtainMessage(whatFailure, GoProCamera.this));
                        return;
                    }
                }

                //clear out hawaii vars
                mOverrideSettingUrlsById.clear();

                // whatFailure is queued before the blocking fetcher init and withdrawn after it,
                // so only an init that lasts more than 10 s lets that message fire.
                sendTimeoutHandler.sendEmptyMessageDelayed(whatFailure, 10000L);
                initSuccuess = mStateFetcher.init();
                sendTimeoutHandler.removeMessages(whatFailure);

                // mIsInitialized gates UpdateCameraState; observers hear about CameraSettings even
                // when init failed.
                mIsInitialized = initSuccuess;
                Log.d(TAG, "camera init: " + initSuccuess);
                handler.sendMessage(handler.obtainMessage(initSuccuess ? whatSuccess : whatFailure, GoProCamera.this));
                notifyObservers(EnumSet.of(CameraFields.CameraSettings));
            }
        };

        // Each init call gets its own thread, so two overlapping init calls run in parallel.
        Thread t = new Thread(doInit, "camera_init");
        t.start();
    }


    /**
     * Blocking until determines protocol
     * @return {@link com.torterex.wsdk.domain.camera.GoProCamera.ProtocolVersion}
     */
    private ProtocolVersion decipherProtocol() {
        // Blocks the calling thread for up to three requests plus their back-off sleeps.
        BackPack backPack = null;
        InterruptedIOException timeoutException = null;
        // A null reply sleeps 100 ms times i and retries; a timeout on attempt 1 or 2 retries
        // immediately; a timeout on attempt 3 ends the loop. Worked case: null, null, timeout
        // sleeps 100 and 200 ms and returns Hawaii. A null third reply still sleeps 300 ms before
        // the loop ends.
        for(int i = 1; i <= BACPAC_CV_MAX_RETRY; i++) {
            try {
                //get BACPAC/CV
                backPack = mLegacyCommandSender.getBackPackInfo();
                if(backPack != null) {
                    Log.d(TAG, "model number bacpac/cv: " + backPack.getModel());
                    break; //valid
                }
                Thread.sleep(BACPAC_CV_RETRY_BACKOFF * i);
            } catch(SocketTimeoutException | ConnectTimeoutException e) {
                // only a timeout on the last attempt counts
                if(i >= BACPAC_CV_MAX_RETRY) {
                    timeoutException = e;
                    break;
                }
            }  catch (InterruptedException e) {
                // An interrupted sleep counts as a used attempt and moves on to the next one.
                continue; //try again
            }
        }
        // Only a timeout on the final attempt reaches here, and it is taken to mean Hawaii.
        if(timeoutException != null) {
            Log.d(TAG,"bacpac cv response: " + timeoutException.toString());
            return ProtocolVersion.Hawaii;
        }

        // With no reply after every attempt the result is Unknown; otherwise the reported model
        // decides, so 9 gives Legacy and 10 or more gives Hawaii.
        if (backPack == null) {
            return ProtocolVersion.Unknown; // couldn't even query even backpack
        } else if (backPack.getModel() >= 10) {
            return ProtocolVersion.Hawaii;
        } else {
            return ProtocolVersion.Legacy;
        }
    }

    /**
     * Recreates the fetcher and command senders for the specified protocol
     * @param protocol
     * @return true, if initialized correctly
     */
    /* package */ boolean swapProtocol(ProtocolVersion protocol) {
        // The fetcher and sender are rebuilt even when this returns false. Init is tried only when
        // Wi-Fi is connected and the protocol is known, so the poll loop's mIsInitialized stays
        // false otherwise.
        Log.d(TAG, "swap protocol");
        setProtocol(protocol);
        if (mWifiManager.isConnected() && protocol != ProtocolVersion.Unknown) {
            return mStateFetcher.init();
        }
        return false;
    }

    /* package */ void setFilters(ArrayList<SettingBlackList> filters) {
        // A null argument clears mFilters, which stops updateBlackLists, but getFilters keeps
        // returning the previous list.
        mFilters = filters;
        if (mFilters != null) {
            mUnmodifiableFilters = Collections.unmodifiableList(filters);
        }
    }

    /* package */ List <SettingBlackList> getFilters() {
        return mUnmodifiableFilters;
    }

    public Set<CameraModes> getCameraModes() {
        // The returned set is a read-only view of mModes, so it reflects later setCameraModes
        // calls; the lock covers only creating the view.
        synchronized(mModes) {
            return Collections.unmodifiableSet(mModes);
        }
    }

    public void registerSettingObserver(ISettingObserver observer, Handler handler) {
        // Null observers are ignored. Each callback is re-posted to handler, so the observer runs
        // on that handler's thread. Only settings present now receive the wrapper, so after
        // setSettings the observer has to register again.
        if (observer == null) { return; }
        ISettingObserver wrapped = new RunObserverOnHandler(observer, handler);
        synchronized(mSettings) {
            for (ArrayList<GoProSetting> settings : mSettings.values()) {
                for (GoProSetting setting : settings) {
                    setting.registerObserver(wrapped);
                }
            }
        }
    }

    public void unregisterSettingObserver(ISettingObserver observer) {
        if (observer == null) { return; }
        // The wrapper built here has no handler. That still works because RunObserverOnHandler's
        // equals and hashCode look only at the camera and the wrapped observer, so it matches the
        // wrapper registered with a handler. Settings that never had it throw
        // IllegalStateException, which is ignored.
        ISettingObserver wrapped = new RunObserverOnHandler(observer, null);
        synchronized(mSettings) {
            for (ArrayList<GoProSetting> settings : mSettings.values()) {
                for (GoProSetting setting : settings) {
                    try { setting.unregisterObserver(wrapped); } catch (IllegalStateException e) { }
                }
            }
        }
    }

    /* package */ void updateInitFields(String wifiMacAddress, String bacPacSSID, int version, String wiFiFwVersion) {
        this.mWifiMacAddress = wifiMacAddress;
        this.mBacPacSSID = bacPacSSID;
        this.mVersion = version;
        this.mWiFiFwVersion = wiFiFwVersion;
    }

    /**
     * Does nothing if the setting is not found
     * @param appId
     * @param value
     */
    protected void updateSettingValue(String appId, int value) {
        // Looked up through findSettingHelper, so appId is used as given, without override
        // translation.
        GoProSetting setting = findSettingHelper(appId);
        if (setting != null) {
            setting.setSelectedValue(value);
        }
    }

    /**
     * Goes through blacklists to filter out values that cannot be used.
     */
    /* package */ void updateBlackLists() {
        // Iterates a shallow copy of the section map so that the loop survives a concurrent
        // setSettings; the setting lists themselves are still shared.
        if (mFilters == null) { return; } //hasn't been set
        for (ArrayList<GoProSetting> settings : new HashMap<SettingSection, ArrayList<GoProSetting>>(mSettings).values()) {
            for (GoProSetting setting : settings) {
                // Every filter in turn may rewrite this setting's options using the current raw
                // values. Observers are told, and visibility is checked again, only when the final
                // list no longer equals the one captured before filtering.
                ArrayList<SettingOption> oldOptions = setting.getOptions();
                for(SettingBlackList filter :  mFilters){
                    filter.syncBlackLists(setting, mExtendedSettings);
                }
                if(!oldOptions.equals(setting.getOptions())){
                    setting.notifyOptionsChanged();
                    setting.checkVisibility();
                }
            }
        }
    }

    public void sendCommand(final OperationResponse responseHandler, final Handler postResponseTo) {
        // execute runs on a new thread. Its outcome is posted to postResponseTo 500 ms later as
        // onSuccess or onFail; with a null handler the outcome is dropped.
        Runnable doInit = new Runnable() {

            @Override
            public void run() {
                final boolean success = responseHandler.execute();
                if (postResponseTo == null) {
                    return;
                }

                postResponseTo.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            responseHandler.onSuccess();
                        } else {
                            responseHandler.onFail();
                        }
                    }
                }, 500);
            }
        };
        Thread t = new Thread(doInit);
        t.start();
    }

    public void reset() {
        // Clears identity and readiness so the next init and poll fill them again. Preview is
        // marked inactive but available, locate is turned off, and archiving is re-armed; it fires
        // only once a model and a parsed version exist again. The current fetcher's own reset runs
        // last.
        mToken = null;
        mName = null;
        mBacPacSSID = null;
        mCameraOn = false;
        mCameraAttached = false;
        mCameraReady = false;
        mBOSSReady = false;
        setBooleanSetting("is_preview_active", false);
        setBooleanSetting("is_preview_available", true);
        setBooleanSetting("GPCAMERA_LOCATE_ID", false);
        mCameraVersionGP = null;
        mCameraVersion = "";
        setShouldArchiveCamera(true);

        if (mStateFetcher != null) {
            mStateFetcher.reset();
        }
    }

    public String getBacPacSSID() {
        return mBacPacSSID;
    }

    public String getWifiMacAddress() {
        return mWifiMacAddress;
    }

    /* package */ void setWifiMacAddress(String mac) {
        this.mWifiMacAddress = mac;
    }


    @Deprecated
    public int getModel() {
        return mModel;
    }

    public String getModelString() {
        return mModelString;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getWiFiFwVersion() {
        return mWiFiFwVersion;
    }

    public String getGuid() {
        return mGuid;
    }

    public boolean isCameraBusy() {
        // Legacy keeps no busy flag of its own here, so busy means preview not available; every
        // other protocol returns the flag set by setCameraBusy.
        switch (mProtocalVersion) {
            case Hawaii:
                return mCameraBusy;
            case Legacy:
                return !isPreviewAvailable();
            case Unknown:
                return mCameraBusy;
            default:
                return mCameraBusy;
        }
    }

    public boolean isPreviewAvailable() {
        // Read from the raw cache, so a hidden or missing key gives false; reset stores it as
        // available.
        return getBooleanSetting("is_preview_available");
    }

    public boolean isPreviewSupported() {
        return mPreviewSupported;
    }

    public boolean isCameraOn() {
        return mCameraOn;
    }

    public boolean isCameraReady() {
        return mCameraReady;
    }

    public boolean isBOSSReady() {
        return mBOSSReady;
    }

    public boolean isCameraAttached() {
        return mCameraAttached;
    }

    public void setCameraAttached(boolean cameraAttached) {
        mCameraAttached = cameraAttached;
    }

    public boolean hasDefaultWifiPassword() {
        // True if the token equals the default password, or if the flag was set by
        // remoteSetWifiConfig or by a fetcher.
        return TextUtils.equals(DEFAULT_PASSWORD, mToken) || mHasDefaultWifiPassword;
    }

    /* package */ void setHasDefaultWifiPassword(boolean hasDefault) {
        mHasDefaultWifiPassword = hasDefault;
    }

    public boolean isShutterOn() {
        return mShutterOn;
    }

    public boolean isSpotMeterOn() {
        // Uses the group of the last polled mode; modes outside the three groups below give false.
        return isSpotMeterOn(mMode.getGroup());
    }


    public boolean isSpotMeterOn(final CameraModes.ModeGroup group) {
        // Each group has its own setting id, which is translated through the override map before
        // the boolean lookup.
        switch (group) {
            case Multishot:
                return getBooleanSetting(getSettingUrl("33"));
            case Video:
                return getBooleanSetting(getSettingUrl("9"));
            case Photo:
                return getBooleanSetting(getSettingUrl("20"));
            default: break;
        }
        return false;
    }

    int getBacPacBatteryLevel() {
        return mBacPacBatteryLevel;
    }

    int getCameraBatteryLevel() {
        // Level as interpreted by CameraBatteryHelper, which is also what LowBatteryState compares
        // with 2; the stored value is available from getCameraBatteryLevelRaw.
        return mCameraBatteryHelper.getCameraBatteryLevel();
    }

    int getCameraBatteryLevelRaw() {
        return mCameraBatteryLevel;
    }

    public int getWifiLevel() {
        return mWifiLevel;
    }

    public String getToken() {
        // Filled lazily only for the legacy sender, from the encoded password. Other senders get
        // an empty string, which is not cached, so the check runs again on the next call.
        if (TextUtils.isEmpty(mToken)) {
            if (mCommandSender instanceof LegacyCameraCommandSender) {
                mToken = GPTextUtil.encodeValue(((LegacyCameraCommandSender)mCommandSender).getBacPacPassword());
                Log.v(TAG, "token updated");
            } else {
                return "";
            }
        }
        return mToken;
    }

    int getPort() {
        return mPort;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public CameraModes getMode() {
        return mMode;
    }

    /* package */ void setMode(CameraModes mode) {
        this.mMode = mode;
    }

    long getPhotosOnCard() {
        return mPhotosOnCard;
    }

    long getPhotosAvailable() {
        return mPhotosAvailable;
    }

    long getVideoOnCard() {
        return mVideoOnCard;
    }

    long getVideoAvailable() {
        return mVideoAvailable;
    }

    public boolean isProtuneOn() {
        // Same group-to-id pattern as isSpotMeterOn; groups outside the three cases give false.
        return isProtuneOn(mMode.getGroup());
    }

    public boolean isProtuneOn(CameraModes.ModeGroup group) {
        switch (group) {
            case Multishot:
                return getBooleanSetting(getSettingUrl("34"));
            case Photo:
                return getBooleanSetting(getSettingUrl("21"));
            case Video:
                return getBooleanSetting(getSettingUrl("10"));
            default:
                break;
        }
        return false;
    }

    public boolean isLocateOn() {
        return mLocateOn;
    }

    /* package */ void setLocateOn(boolean isLocateOn) {
        mLocateOn = isLocateOn;
    }


    public String getCameraVersion() {
        return mCameraVersion;
    }

    public String getCameraSerialNumber() {
        return mCameraSerialNumber;
    }

    public GPVersion getCameraVersionObj() {
        return mCameraVersionGP;
    }

    /**
     * Returns playback position
     */
    int getPlayBackPosition() {
        // Narrowing cast: a stored value outside the int range would wrap.
        return (int) mPlaybackPosition;
    }

    int getMultiShotCountdown() {
        return (int) mMultiShotCountdown;
    }

    public boolean isPreviewOn() {
        return getBooleanSetting("is_preview_active");
    }

    public boolean remoteSetMode(final CameraModes mode) {
        // Skips the request and reports success when the last polled mode already matches; this
        // relies on how fresh the poll is.
        if (getMode() != mode) {
            return mCommandSender.setMode(mode);
        }
        return true;
    }

    public boolean remoteSetModeGroup(final CameraModes.ModeGroup modeGroup) {
        // Compares mode groups, so switching between two modes of the same group sends nothing.
        if (getMode().getGroup() != modeGroup) {
            return mCommandSender.setModeGroup(modeGroup);
        }
        return true;
    }

    private boolean getBooleanSetting(String key) {
        // A hidden setting reads false even when its cached value is positive, and a missing key
        // reads false. Any positive value reads true: 2 gives true, while 0 or -1 gives false.
        GoProSetting setting = findSetting(key);
        if (setting != null && !setting.isVisible()) {
            return false;
        }

        return (mExtendedSettings.containsKey(key) && mExtendedSettings.get(key).intValue() > 0);
    }

    /* package */ void setBooleanSetting(String key, boolean value) {
        // Stored as 1 or 0, which getBooleanSetting reads back as true or false.
        mExtendedSettings.put(key, value ? 1 : 0);
    }

    /* package */ int getIntSetting(String key) {
        // Hidden and missing both give -1, so a real cached -1 cannot be told apart from absence.
        GoProSetting setting = findSetting(key);
        if (setting != null && !setting.isVisible()) {
            return -1;
        }
        return mExtendedSettings.containsKey(key) ? mExtendedSettings.get(key).intValue() : -1;
    }

    /**
     * @return the extended setting as long, or -1 if it is missing or hidden
     */
    private long getLongSetting(String key) {
        // Every value this class stores is an int, so longValue never goes beyond the int range
        // here.
        GoProSetting setting = findSetting(key);
        if (setting != null && !setting.isVisible()) {
            return -1;
        }
        return mExtendedSettings.containsKey(key) ? mExtendedSettings.get(key).longValue() : -1;
    }

    public boolean isSdError() {
        return mIsSdError;
    }

    /* package */  void setSdError(boolean sdError) {
        this.mIsSdError = sdError;
    }

    public boolean isSdMissing() {
        return mIsSdMissing;
    }

    /* package */  void setSdMissing(boolean sdMissing) {
        this.mIsSdMissing = sdMissing;
    }

    public boolean isSdFull() {
        return mIsSdFull;
    }

    /* package */  void setSdFull(boolean sdFull) {
        this.mIsSdFull = sdFull;
    }

    public boolean isSdBusy() {
        return mIsSdBusy;
    }

    /* package */  void setSdBusy(boolean sdBusy) {
        this.mIsSdBusy = sdBusy;
    }

    /* package */  boolean isProtuneDefaultVideo() {
        return mIsProtuneDefaultVideo;
    }

    /* package */  boolean isProtuneDefaultPhoto() {
        return mIsProtuneDefaultPhoto;
    }

    /* package */  boolean isProtuneDefaultMultishot() {
        return mIsProtuneDefaultMultishot;
    }

    /* package */  void setIsProtuneDefaultVideo(boolean isProtuneDefaultVideo) {
        mIsProtuneDefaultVideo = isProtuneDefaultVideo;
    }

    /* package */  void setIsProtuneDefaultPhoto(boolean isProtuneDefaultPhoto) {
        mIsProtuneDefaultPhoto = isProtuneDefaultPhoto;
    }

    /* package */  void setIsProtuneDefaultMultishot(boolean isProtuneDefaultMultishot) {
        mIsProtuneDefaultMultishot = isProtuneDefaultMultishot;
    }

    public boolean isSecondarySdError() {
        // Boolean read from the raw cache; hidden or missing gives false.
        return getBooleanSetting("secondary_camera_is_sderror");
    }

    public boolean isProtuneCustom() {
        // Without a group argument only the Video group is checked.
        return isProtuneCustom(CameraModes.ModeGroup.Video);
    }

    public boolean isProtuneCustom(final CameraModes.ModeGroup group) {
        // Custom simply means the matching default flag, set through the setters, is false.
        switch (group) {
            case Multishot:
                return !isProtuneDefaultMultishot();
            case Video:
                return !isProtuneDefaultVideo();
            case Photo:
                return !isProtuneDefaultPhoto();
            default:
                return false;
        }
    }

    public boolean isCameraRollSupported() {
        // Capability checks look only at the set most recently passed to setCameraCapabilities.
        return mCameraCapabilities.contains(CameraCapability.CAMERA_ROLL);
    }

    public boolean isOtaSupported() {
        return mCameraCapabilities.contains(CameraCapability.OTA_UPDATABLE);
    }

    public boolean isPairingSupported() {
        return mCameraCapabilities.contains(CameraCapability.PAIRABLE);
    }

    public boolean isOtaCancelled() {
        return getBooleanSetting("ota_cancelled");
    }

    public boolean isLtpSupported() {
        return mCameraCapabilities.contains(CameraCapability.HAS_LTP);
    }

    public boolean is3dReady() {
        return getBooleanSetting("camera_3D_ready");
    }

    public boolean is3dCamerasIncompatible() {
        return getBooleanSetting("camera_3D_incompatible");
    }

    public boolean isHilightSupported() {
        return mCameraCapabilities.contains(CameraCapability.HI_LIGHT);
    }

    public int getSecondaryCameraBatteryLevel() {
        // Returns -1 while the value is missing or hidden; SecondaryLowBatteryState compares this
        // value with 2.
        return getIntSetting("secondary_camera_battery_level");
    }

    public int getSecondaryCameraAvailablePhotoCount() {
        return getIntSetting("secondary_camera_available_photo_count");
    }

    public int getSecondaryCameraStoredPhotoCount() {
        return getIntSetting("secondary_camera_stored_photo_count");
    }

    public int getSecondaryCameraAvailableVideoMinutes() {
        return getIntSetting("secondary_camera_available_video_minutes");
    }

    public int getSecondaryCameraStoredVideoCount() {
        return getIntSetting("secondary_camera_stored_video_count");
    }

    public GPVersion getDualHeroBacPacVersion() {
        // A missing part becomes -1 and the third part is always 0, e.g. major 2 and no minor
        // gives (2, -1, 0).
        return new GPVersion(getIntSetting("dual_hero_bacpac_major_version"),
                             getIntSetting("dual_hero_bacpac_minor_version"),
                0);
    }

    public int getWhiteBalance() {
        // The three white-balance getters differ only in the setting id for their mode group; all
        // give -1 when missing or hidden.
        return getIntSetting(getSettingUrl("11"));
    }

    public int getPhotoWhiteBalance() {
        return getIntSetting(getSettingUrl("22"));
    }

    public int getMultiShotWhiteBalance() {
        return getIntSetting(getSettingUrl("35"));
    }

    public boolean isLoopingOn() {
        return mIsLoopingOn;
    }

    /* package */ void setIsLoopingOn(boolean isLooping) {
        this.mIsLoopingOn = isLooping;
    }

    public boolean isLowLightOn() {
        // The setting id is translated through the override map first; hidden or missing gives
        // false.
        return getBooleanSetting(getSettingUrl("8"));
    }

    /**
     * @return true if the current mode is one of the video modes
     */
    public boolean isVideoModeEnabled() {
        // Matches exact modes rather than mode groups, so only these five modes count as video.
        return getMode() == CameraModes.Video
                || getMode() == CameraModes.VideoPlusPhoto
                || getMode() == CameraModes.VideoTimeLapse
                || getMode() == CameraModes.Looping
                || getMode() == CameraModes.DualHero;
    }

    public HashMap<String, Number> getExtendedSettings() {
        synchronized(mExtendedSettings) {
            // Returns a copy, so callers can change it without touching the cache.
            return new HashMap<String, Number>(mExtendedSettings);
        }
    }

    /**
     *
     * @param settings
     * @param fieldsUpdated
     * @return true if changed
     */
    /* package */ boolean updateSettings(HashMap<String, Number> settings, EnumSet<CameraFields> fieldsUpdated) {
        // hasSettingChanges is set only by keys that reach the general updateSettingValue path at
        // the bottom of the loop. Battery, OTA-cancel and secondary battery keys update their own
        // fields without setting it, so on their own they trigger no blacklist pass.
        boolean hasSettingChanges = false;

        for (String key : settings.keySet()) {
            // A key not cached before always counts as a change, and its value is stored as
            // received, without boolean normalisation.
            boolean changed = !mExtendedSettings.containsKey(key);

            // intValue truncates, which is why every cached value is an int.
            int value = settings.get(key).intValue();

            if (!changed) {
                //Handles the case of booleans
                if (isBooleanSetting(key)) {
                    // it is a boolean type force 0/1 for logic changes
                    value = value > 0 ? 1 : 0;
                }

                changed |= mExtendedSettings.get(key).intValue() != value;
            }

            if (changed) {
                // The value is cached before any branch below, so state machines reading the cache
                // see it. The six listed numeric keys stop after caching and are never applied to
                // a setting.
                mExtendedSettings.put(key, value);

                // these keys are only cached, no setting update
                if (!"43".equals(key) && !"42".equals(key) && !"41".equals(key) && !"44".equals(key)
                        && !"46".equals(key) && !"45".equals(key)) {
                    // The battery key updates the level and its state machine, mirrors the value
                    // into the battery setting, and flags BatteryLevels.
                    if (key.equals("camera/blx")) {
                        setCameraBatteryLevel(value);
                        updateSettingValue("GPCAMERA_BATTERY_LEVEL_ID", value);
                        fieldsUpdated.add(CameraFields.BatteryLevels);
                        continue;
                    }
                    // Returns at once: keys the map iterates after this one are skipped, and no
                    // blacklist or protune processing runs in this call.
                    if (key.equals("camera/OM")) {
                        setIsInOtaMode(value > 0);
                        return true;
                    }
                    if (key.equals("ota_cancelled")) {
                        fieldsUpdated.add(CameraFields.OtaCancelled);
                        continue;
                    }
                    // Cached before update() runs, so the secondary state machine reads the new
                    // level through getIntSetting.
                    if (key.equals("secondary_camera_battery_level")) {
                        mSecondaryBatteryState.update();
                        updateSettingValue(key, value);
                        continue;
                    }
                    updateSettingValue(key, value);
                    hasSettingChanges = true;
                }
            }
        }

        // Filtering and protune-reset visibility are only worth recomputing after real setting
        // changes.
        if (hasSettingChanges) {
            updateBlackLists();
            handleResetProtuneCommand("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT", "10");
            handleResetProtuneCommand("GPCAMERA_PHOTO_PROTUNE_RESET_TO_DEFAULT", "21");
            handleResetProtuneCommand("GPCAMERA_MULTISHOT_PROTUNE_RESET_TO_DEFAULT", "34");
        }

        return hasSettingChanges;
    }

    /**
     * Handles only show protune control if the corresponding reset to default is available.
     * @param dynamicControlReset
     * @param protuneResetAppId
     */
    private void handleResetProtuneCommand(String dynamicControlReset, String protuneResetAppId) {
        // A missing reset command or a missing protune setting leaves everything as it is.
        final GoProSetting settingReset = findCommand(dynamicControlReset);
        if (settingReset == null) { return; }

        // Example: with protune selected as 1 and visible, the override becomes null and normal
        // visibility applies; with 0 selected or the setting hidden, the reset command is forced
        // hidden.
        final GoProSetting setting = findSetting(protuneResetAppId);
        if (setting == null) { return; }

        // Sync the command to its corresponding setting so that the controls of the same setting
        // show/hide at the same time.
        settingReset.setVisibilityOverride(setting.getSelectedValue() > 0 && setting.isVisible() ? null : false); // in order to overwrite the existing state, need to set this to null if true
        settingReset.checkVisibility(); // notifies observers
    }

    public boolean remoteOtaUpdate() {
        // The mapped OTA command URL, or the id itself if unmapped, is sent with the value 1 and
        // the two-digit flag.
        return mCommandSender.sendCommand(getCommandUrl("GPCAMERA_FWUPDATE_DOWNLOAD_DONE"), "1", ParameterFlag.FLAG_TWO_DIGIT);
    }

    public boolean remoteEnterOtaMode() {
        // A null first value means there is no outcome: false is returned and nothing is tracked.
        // Otherwise analytics records success, or failure together with the second value as text.
        Pair<Boolean, Number> response = mCommandSender.enterOtaMode();
        if (response.first == null) { return false; }
        String message = (!response.first) ? response.second.toString() : "";
        mTracker.trackOtaOutcome(response.first, message);
        return response.first;
    }

    public boolean remoteExitOtaMode() {
        return mCommandSender.cancelOta();
    }

    public boolean isInOtaMode() {
        return mIsInOtaMode;
    }

    /* package */ void setIsInOtaMode(boolean isInOtaMode) {
        mIsInOtaMode = isInOtaMode;
    }

    public boolean remoteSendCommand(String commandKey, String value) {
        // A null value chooses the overload without a parameter.
        if (value != null ) {
            return mCommandSender.sendCommand(commandKey, value, ParameterFlag.FLAG_NONE);
        } else {
            return mCommandSender.sendCommand(commandKey);
        }
    }

    public boolean remoteSendCommand(String commandKey, int value) {
        return mCommandSender.sendCommand(commandKey, value);
    }

    public boolean remoteSetLocateOn(boolean isOn) {
        // Sends 1 or 0 as text with the two-digit flag. The URL is read straight from the map,
        // without getCommandUrl's fallback to the key.
        return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_LOCATE_ID"),
                                          String.valueOf(fromBoolean(isOn)),
                                          ParameterFlag.FLAG_TWO_DIGIT);
    }

    public boolean remoteSetPreview(final boolean on) {
        Log.d("Preview", "set preview enabled: " + on);
        return mCommandSender.setPreviewEnabled(on);
    }

    public boolean remoteResetWifiModule() {
        // Returns true without sending anything when no URL is mapped for this id.
        if (mCommandUrlsById.containsKey("GPCAMERA_WIFI_RESET_MODULE")) {
            return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_WIFI_RESET_MODULE"));
        }
        return true;
    }

    public boolean remoteSetWifiConfig(final String ssid, final String pass) {
        // Only a successful change updates the default-password flag, depending on whether the new
        // password equals the default.
        final boolean success = mCommandSender.setWifiConfig(ssid, pass);
        if (success) {
            setHasDefaultWifiPassword(TextUtils.equals(pass, DEFAULT_PASSWORD));
        }
        return success;
    }

    public boolean remoteSetShutter(boolean on) {
        return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_SHUTTER"),
                                          String.valueOf(fromBoolean(on)),
                                          ParameterFlag.FLAG_TWO_DIGIT);
    }

    public boolean remoteSetCameraPower(boolean on) {
        return mCommandSender.setCameraPower(on);
    }

    /**
     * Length is limited to 31 characters and must not be empty.
     * @param cameraName
     * @return true if the name was sent
     */
    public boolean remoteSetCameraName(String cameraName) {
        // Accepts 1 to 31 characters; anything else returns false without sending.
        if (cameraName.length() > 31 || cameraName.length() == 0) {
            return false;
        }

        // Calculate length without escape (%) and format value with length count
        String builder =
                "%" +
                        String.format(Locale.ENGLISH, "%02x", cameraName.length()) +
                        GPTextUtil.encodeValue(cameraName);

        // Sends the value built above: "Cam" gives "%03" followed by the encoded name, and a
        // 31-character name gives "%1f". The count is taken before encoding. On success the local
        // name is updated and observers are told synchronously.
        boolean success = mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_INFO_NAME_ID"),
                                                     builder,
                                                     ParameterFlag.FLAG_NONE);

        if (success) {
            setName(cameraName);
            notifyObservers(EnumSet.of(CameraFields.CameraName, CameraFields.ArchiveCamera));
        }

        return success;
    }

    public boolean remoteSetCameraDateTime(String strTime) {
        return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_SET_DATE_AND_TIME_ID"),
                                          strTime,
                                          ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetWifiMode(final int modeIndex) {
        // The index is sent as text with the two-digit flag.
        return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID"),
                                          String.valueOf(modeIndex),
                                          ParameterFlag.FLAG_TWO_DIGIT);
    }

    public boolean remoteDeleteFile(final String filePath) {
        // The path is sent with the length-prefix flag, under the longer 5 s client timeout.
        return sendCommandWithTimeout(new CameraOperation() {

            @Override
            public boolean execute() {
                return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_DELETE_FILE_ID"),
                                                  filePath,
                                                  ParameterFlag.FLAG_PREPEND_LENGTH);
            }
        }, DELETE_OP_TIMEOUT);
    }

    public boolean remoteDeleteAllFilesOnSD() {
        // Same temporary 5 s timeout as a single-file delete.
        return sendCommandWithTimeout(new CameraOperation() {

            @Override
            public boolean execute() {
                return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_DELETE_ALL_FILES_ID"));
            }
        }, DELETE_OP_TIMEOUT);
    }

    public boolean remoteDeleteLastFileOnSD() {
        return sendCommandWithTimeout(new CameraOperation() {

            @Override
            public boolean execute() {
                return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_DELETE_LAST_FILE_ID"));
            }
        }, DELETE_OP_TIMEOUT);
    }

    public boolean remoteProtuneResetToDefault() {
        // Without an argument the Video protune is reset.
        return remoteProtuneResetToDefault(CameraModes.Video);
    }

    public boolean remoteProtuneResetToDefault(CameraModes mode){
        return mCommandSender.resetProtune(mode);
    }

    public boolean remoteTagMoment() {
        // Returns false without sending when the camera lacks the HI_LIGHT capability.
        if (mCameraCapabilities.contains(CameraCapability.HI_LIGHT)) {
            return mCommandSender.sendCommand(mCommandUrlsById.get("GPCAMERA_TAG_MOMENT"));
        }
        return false;
    }

    /* package */ void setToken(String token) {
        this.mToken = token;
    }

    /* package */ void setBacPacSSID(String ssid) {
        this.mBacPacSSID = ssid;
    }

    /* package */ void setWiFiFwVersion(String version) {
        this.mWiFiFwVersion = version;
    }

    /* package */ void setModel(int model) {
        this.mModel = model;
    }


    /* package */ void setCameraOn(boolean isCameraOn) {
        mCameraOn = isCameraOn;
    }

    /* package */ void setCameraReady(boolean isCameraReady) {
        mCameraReady = isCameraReady;
    }

    /* package */ void setPreviewSupported(boolean isPreviewSupported) {
        mPreviewSupported = isPreviewSupported;
    }

    /* package */ void setBOSSReady(boolean isBOSSReady) {
        mBOSSReady = isBOSSReady;
    }

    /* package */ void setCameraBusy(boolean isCameraBusy) {
        this.mCameraBusy = isCameraBusy;
    }

    /* package */ void setShutterOn(boolean isShutterOn) {
        this.mShutterOn = isShutterOn;
    }

    /* package */ void setBacPacBatteryLevel(int level) {
        this.mBacPacBatteryLevel = level;
    }

    /* package */ void setCameraBatteryLevel(int level) {
        // Order matters: the level is stored before the state machine reads it through the helper.
        this.mCameraBatteryLevel = level;
        mBatteryState.update();
    }

    /* package */ void setWifiLevel(int level) {
        // Repeated reports of the same level neither store nor run the state machine.
        if (mWifiLevel != level) {
            mWifiLevel = level;
            mWifiState.update();
        }
    }

    /* package */ void setPlayBackPosition(long position) {
        mPlaybackPosition = position;
    }

    /* package */ void setMultiShotCountdown(long countdown) {
        mMultiShotCountdown = countdown;
    }

    /* package */ void setCameraVersion(String version) {
        // The raw string is always stored. When parsing yields nothing, the previous parsed
        // version and model string are kept.
        mCameraVersion = version;
        VersionParseResult result = parseCameraVersion(version);
        if (result == null) {
            return;
        }
        mCameraVersionGP = result.gpVersion;
        mModelString = result.modelString;
    }

    /* package */ void setCameraSerialNumber(String serial) { mCameraSerialNumber = serial; }

    /* package */ void setPhotosOnCard(long photosOnCard) {
        mPhotosOnCard = photosOnCard;
    }

    /* package */ void setPhotosAvailable(long photosLeft) {
        mPhotosAvailable = photosLeft;
    }

    /* package */ void setVideoOnCard(long videoOnCard) {
        mVideoOnCard = videoOnCard;
    }

    /* package */ void setVideoAvailable(long videoLeft) {
        mVideoAvailable = videoLeft;
    }

    /* package */ EnumSet<CameraCapability> getCameraCapabilities() {
        // Returns the live set, so a caller's changes affect the capability checks.
        return mCameraCapabilities;
    }

    /* package */ void setCameraCapabilities(EnumSet<CameraCapability> capabilities) {
        mCameraCapabilities = capabilities;
    }

    public synchronized boolean isShouldArchiveCamera() {
        // All three conditions must hold: a positive model, a parsed version, and the flag that
        // reset re-arms.
        return mModel > 0 && mCameraVersionGP != null && mShouldArchiveCamera;
    }

    public synchronized void setShouldArchiveCamera(boolean shouldArchiveCamera) {
        mShouldArchiveCamera = shouldArchiveCamera;
    }

    /**
     * Used by {@link com.torterex.wsdk.domain.camera.GoProCamera.UpdateCameraState#run()}
     */
    public int getNextPollMs() {
        // Read once per pass when rescheduling, so a new value takes effect after the pass in
        // progress.
        return mNextPollMs;
    }

    /**
     * Specifies the delay before the next polling loop is executed.
     */
    public void setNextPollMs(int delayMs) {
        mNextPollMs = delayMs;
    }

    /**
     * Notifies all observers that the data inside this class has changed.
     *
     * @param updatedCameraFields
     */
    /* package */ void notifyObservers(EnumSet<CameraFields> updatedCameraFields) {
        // Calls run synchronously on the caller's thread (often the poll thread) while the
        // observer lock is held.
        synchronized(mObservers) {
            for (IModelObserver<CameraFields> observer : mObservers) {
                observer.onDataChanged(updatedCameraFields);
            }
        }
    }

    private VersionParseResult parseCameraVersion(final String cameraVersion) {
        // The regex splits on literal dots. "A.B.1.2.3" gives model string "A.B" and version (1,
        // 2, 3), and "A.B.1.2" gives (1, 2, 0).
        String region = "[.]";
        String[] segs = TextUtils.split(cameraVersion, region);

        // Four parts are the minimum; fewer give null.
        if (segs == null || segs.length == 0 || segs.length <= 3) {
            return null;
        }

        VersionParseResult result = new VersionParseResult();
        result.modelString = segs[0] + "." + segs[1];
        // Parts three to five must be decimal integers, or parseInt throws NumberFormatException
        // to setCameraVersion's caller.
        result.gpVersion = new GPVersion(Integer.parseInt(segs[2]), Integer.parseInt(segs[3]),
                segs.length >= 5 ? Integer.parseInt(segs[4]) : 0);
        return result;
    }


    public boolean isObserver(IModelObserver<CameraFields> observer) {
        // Checked under the same lock that notifyObservers holds.
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }

    }

    private void onCameraThresholdStateChange(CameraLowThresholdState state){
        // The intent carries only the new state's action, and LocalBroadcastManager delivers it
        // only inside this app's process.
        Intent intent = new Intent(state.getAction());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * isLow reports which side of the threshold a state stands for, getAction names the intent
     * broadcast on entering it, and update may switch the owning field to the other state.
     */
    private interface CameraLowThresholdState {

        boolean isLow();

        String getAction();

        void update();
    }

    /**
     * Low battery condition is exited if the value is greater than or equal to 2
     */
    private class LowBatteryState implements CameraLowThresholdState {

        public void update() {
            // Compares the helper-adjusted level, so a raw level is read through
            // CameraBatteryHelper before the test.
            if (getCameraBatteryLevel() >= 2) {
                mBatteryState = mOkayBatteryState;
                onCameraThresholdStateChange(mBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.BATTERY_LOW";
        }

        @Override
        public boolean isLow() {
            return true;
        }
    }

    private class OkayBatteryState implements CameraLowThresholdState {

        public void update() {
            // Entering the low state is decided by the helper, not by a threshold in this class.
            if (mCameraBatteryHelper.isCameraBatteryLow()) {
                mBatteryState = mLowBatteryState;
                onCameraThresholdStateChange(mBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.BATTERY_OKAY";
        }

        @Override
        public boolean isLow() {
            return false;
        }
    }

    /**
     * Low battery condition is exited if the value is greater than or equal to 2
     */
    private class SecondaryLowBatteryState implements CameraLowThresholdState {

        public void update() {
            // getIntSetting gives -1 when the value is missing, which keeps this state low.
            if (getSecondaryCameraBatteryLevel() >= 2) {
                mSecondaryBatteryState = mSecondaryOkayBatteryState;
                onCameraThresholdStateChange(mSecondaryBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.SECONDARY_BATTERY_LOW";
        }

        @Override
        public boolean isLow() {
            return true;
        }
    }

    private class SecondaryOkayBatteryState implements CameraLowThresholdState {

        public void update() {
            // Entering the low state is again decided by the helper.
            if (mCameraBatteryHelper.isSecondaryCameraBatteryLow()) {
                mSecondaryBatteryState = mSecondaryLowBatteryState;
                onCameraThresholdStateChange(mSecondaryBatteryState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.SECONDARY_BATTERY_OKAY";
        }

        @Override
        public boolean isLow() {
            return false;
        }
    }

    private class LowWifiState implements CameraLowThresholdState {

        public void update() {
            // Leaving the low state needs a level of 3 or more, while entering it needs 1 or less,
            // so a level of 2 keeps whichever state is current. Example: 3 to 2 stays okay, 2 to 1
            // goes low, 1 to 2 stays low, 2 to 3 goes okay.
            if (getWifiLevel() >= 3) {
                mWifiState = mOkayWifiState;
                onCameraThresholdStateChange(mWifiState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.WIFI_LOW";
        }

        @Override
        public boolean isLow() {
            return true;
        }
    }

    private class OkayWifiState implements CameraLowThresholdState {

        public void update() {
            if (getWifiLevel() <= 1) {
                mWifiState = mLowWifiState;
                onCameraThresholdStateChange(mWifiState);
            }
        }

        @Override
        public String getAction() {
            return "gopro.intent.action.WIFI_OKAY";
        }

        @Override
        public boolean isLow() {
            return false;
        }
    }

    /**
     * Causes {@link com.torterex.wsdk.domain.camera.GoProCamera} to poll and notify all observers.
     * {@link com.torterex.wsdk.domain.camera.GoProCamera#mNextPollMs} can be modified to adjust the interval of polls.
     */
    private class UpdateCameraState implements Runnable {

        public UpdateCameraState() {
        }

        @Override
        public void run() {
            try {
                // While the protocol is Unknown, each pass probes again, and that probe blocks the
                // poll thread through its retries.
                if (mProtocalVersion == ProtocolVersion.Unknown) {
                    Log.d(TAG, "polling, protocol is unknown");
                    ProtocolVersion protocol = decipherProtocol();
                    if (protocol == ProtocolVersion.Unknown) {
                        // Returning here still runs the finally block, so detection is tried again
                        // on the next pass.
                        return;
                    }
                    Log.d(TAG, "polling, swap to: " + protocol.toString());
                    mIsInitialized = swapProtocol(protocol);
                }

                if (mIsInitialized) {
                    mStateFetcher.fetchState(GoProCamera.this);
                    // Archiving is signalled once after a fetch and the flag is then cleared; only
                    // reset re-arms it.
                    if (isShouldArchiveCamera()) {
                        // Notify observer to store camera
                        notifyObservers(EnumSet.of(CameraFields.ArchiveCamera));
                        setShouldArchiveCamera(false);
                    }
                } else {
                    Log.d(TAG, "can't poll, camera not initialized");
                }
            } catch (Throwable t) {
                // Catching Throwable keeps the rescheduling in the finally block alive after a
                // failed pass.
                Log.e(TAG, "poll fail", t);
            } finally {
                // No reschedule happens once stopPolling has interrupted this thread or shut the
                // executor down and set it to null.
                if (!Thread.currentThread().isInterrupted() && mPollExecutor != null && !mPollExecutor.isShutdown()) {
                    // schedule the subsequent poll
                    mPollExecutor.schedule(mUpdateCamera, getNextPollMs(), TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * execute returns whether the operation succeeded; sendCommandWithTimeout runs it on the
     * caller's thread.
     */
    public interface CameraOperation {

        public int WHAT_FAIL = 0x100;
        public int WHAT_SUCCESS = 0x200;

        public boolean execute();
    }

    /**
     * Used with sendCommand, which runs execute on a new thread and posts the matching callback.
     */
    public interface OperationResponse extends  CameraOperation{

        public void onSuccess();

        public void onFail();
    }

    /**
     * Forwards each setting callback by posting it to mHandler, so a wrapper must have a non-null
     * handler to deliver callbacks.
     */
    private class RunObserverOnHandler implements ISettingObserver {

        private final ISettingObserver mObserver;

        private final Handler mHandler;

        public RunObserverOnHandler(ISettingObserver observer, Handler handler) {
            mObserver = observer;
            mHandler = handler;
        }

        @Override
        public void onSelectedValueChanged(final String appId, final SettingOption option) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mObserver.onSelectedValueChanged(appId, option);
                }
            });
        }

        @Override
        public void onEnabledChanged(final String appId, final boolean isEnabled) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mObserver.onEnabledChanged(appId, isEnabled);
                }
            });
        }

        @Override
        public void onSettingOptionsChanged(final String appsId, final List<SettingOption> newOptions) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mObserver.onSettingOptionsChanged(appsId, newOptions);
                }
            });
        }

        @Override
        public int hashCode() {
            // The handler is left out on purpose, matching equals, so that
            // unregisterSettingObserver can build a handler-less wrapper that finds the registered
            // one.
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((mObserver == null) ? 0 : mObserver.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            RunObserverOnHandler other = (RunObserverOnHandler) obj;
            // Wrappers belonging to different cameras never match, even when they wrap the same
            // observer.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (mObserver == null) {
                if (other.mObserver != null) {
                    return false;
                }
            } else if (!mObserver.equals(other.mObserver)) {
                return false;
            }
            return true;
        }

        private GoProCamera getOuterType() {
            return GoProCamera.this;
        }

    }

    /**
     * Holds the two results of parseCameraVersion.
     */
    private static class VersionParseResult {

        public GPVersion gpVersion;

        public String modelString;
    }



    @Override
    public int hashCode() {
        // Hashes only the per-instance guid, consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mGuid == null) ? 0 : mGuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GoProCamera other = (GoProCamera) obj;
        if (mGuid == null) {
            if (other.mGuid != null) {
                return false;
            }
        } else if (!mGuid.equals(other.mGuid)) {
            return false;
        }
        return true;
    }


    private boolean isBooleanSetting(String settingKey) {
        // Case-insensitive membership test against a fixed list; for example "CAMERA/br" matches.
        // updateSettings uses it to normalise values to 0/1.
        return settingKey.equalsIgnoreCase("camera_3D_incompatible")
                || settingKey.equalsIgnoreCase("camera_3D_ready")
                || settingKey.equalsIgnoreCase("bombie_attached")
                || settingKey.equalsIgnoreCase("camera/BR")
                || settingKey.equalsIgnoreCase("is_boradcasting")
                || settingKey.equalsIgnoreCase("camera/UP")
                || settingKey.equalsIgnoreCase("camera/OM")
                || settingKey.equalsIgnoreCase("lcd_attached")
                || settingKey.equalsIgnoreCase("camera/LL")
                || settingKey.equalsIgnoreCase("camera/LW")
                || settingKey.equalsIgnoreCase("camera/VM")
                || settingKey.equalsIgnoreCase("camera/DS")
                || settingKey.equalsIgnoreCase("ota_cancelled")
                || settingKey.equalsIgnoreCase("is_preview_available")
                || settingKey.equalsIgnoreCase("is_protune_custom")
                || settingKey.equalsIgnoreCase("camera/PT")
                || settingKey.equalsIgnoreCase("is_sderror")
                || settingKey.equalsIgnoreCase("secondary_camera_is_sderror")
                || settingKey.equalsIgnoreCase("bacpac/SH")
                || settingKey.equalsIgnoreCase("camera/EX")
                || settingKey.equalsIgnoreCase("is_uploading")
                ;
    }

    public static DefaultHttpClient newInstance(int port) {

        // Builds an HTTP/1.1 client with 2 s connect and read timeouts and a plain http scheme on
        // the given port.
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        // With expect-continue on, a request with a body first waits for the server's interim
        // reply before sending it.
        HttpProtocolParams.setUseExpectContinue(params, true);
        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);


        // Set the specified port in the scheme registry.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only plain http is registered, so https URLs have no scheme in this client.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));

        // With at most one pooled connection, concurrent requests through this client wait for
        // that connection.
        ConnManagerParams.setMaxTotalConnections(params, 1);
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

        DefaultHttpClient result = new DefaultHttpClient(manager, params);
        return result;
    }

    /**
     * Runs the operation with the given client timeout, then restores the default timeout.
     * @param operation
     * @param timeout
     * @return the result of the operation
     */
    private boolean sendCommandWithTimeout(CameraOperation operation, int timeout) {

        // Changes the shared client's parameters, so any other request through mClient during the
        // operation also gets the longer timeout.
        HttpParams httpParams = mClient.getParams();
        //Changes default timeout
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        mClient.setParams(httpParams);

        //Executes the operation
        boolean result = operation.execute();

        //sets back to default
        HttpConnectionParams.setConnectionTimeout(httpParams, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_OPERATION_TIMEOUT);
        // Puts the 2 s defaults back once execute has returned.
        mClient.setParams(httpParams);

        return result;
    }

    /**
     * Exposed at a package level to allow other classes the ability to send gets directly.
     * Uses the shared client of this camera.
     *
     * @param url
     * @return the response body bytes and the HTTP status code; the body is empty for non-2xx responses
     * @throws ConnectTimeoutException
     * @throws SocketTimeoutException
     * @throws Exception
     */
    /* package */ Pair<byte[], Number> sendGETHttpResponse(String url) throws ConnectTimeoutException,
                                                                              SocketTimeoutException,
                                                                              Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] response = new byte[0];
        InputStream is = null;
        try {
            // Sets a process-wide system property on every call, which affects other HTTP users in
            // the same process.
            System.setProperty("http.keepAlive", "true");

            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = mClient.execute(httpGet);
            int status = httpResponse.getStatusLine().getStatusCode();
            // Integer division keeps the hundreds digit, so 204 passes and 404 or 301 return the
            // empty body with their status after the request is aborted.
            if (status / 100 != 2) {
                GPStreamUtil.closeQuietly(outputStream);
                httpGet.abort();
                return new Pair<>(response, status);
            }
            int i = -1;
            // An unknown length (-1) or zero falls back to a 4096-byte read buffer; a known length
            // sizes the buffer to it.
            int _bufferSize = (int) httpResponse
                    .getEntity()
                    .getContentLength();
            _bufferSize = _bufferSize > 0 ? _bufferSize : 4096;
            is = httpResponse.getEntity().getContent();
            byte[] bodyBytes = new byte[_bufferSize];
            // Reads until end of stream; the buffer size limits each read, not the total body.
            while ((i = is.read(bodyBytes, 0, _bufferSize)) != -1) {
                outputStream.write(bodyBytes, 0, i);
            }
            outputStream.flush();

            response = outputStream.toByteArray();
            return new Pair<>(response, status);
        } catch (ConnectTimeoutException e) {
            // The timeout types are rethrown unchanged, so callers such as decipherProtocol can
            // catch them separately.
            throw e;
        } catch (SocketTimeoutException e) {

            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            // Both streams are closed on every path, including after the early non-2xx return.
            GPStreamUtil.closeQuietly(is);
            GPStreamUtil.closeQuietly(outputStream);
        }
    }

    void sendToBoss(String url) throws IOException, StatusResponse {
        HttpURLConnection con = null;
        try {
            // Always uses port 8080, and url is appended as the path after the address.
            String spec = "http://" + getIpAddress() + ":" + 8080 + url;
            String response;
            Log.i(TAG, "sendGpExec " + spec);
            con = (HttpURLConnection) new URL(spec).openConnection();
            con.addRequestProperty("Cache-Control", "no-cache");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            int responseCode = con.getResponseCode();
            // Any status of 400 or above becomes an IOException before the body is read.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("sendGET HTTP error " + responseCode);
            }
            response = GPStreamUtil.readString(con.getInputStream());
            // The body is parsed as a status reply; a non-zero status is thrown as the
            // StatusResponse itself, which carries the code.
            StatusResponse statusResponse = new StatusResponse().fill(response);
            if (statusResponse.getStatus() != 0) {
                Log.e(TAG, "gpExec error status " + statusResponse.getStatus());
                throw statusResponse;
            }
        } finally {
            // The connection is released on every path, including the throwing ones.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private int fromBoolean(boolean b) {
        // Gives the 1 or 0 that locate and shutter send as text.
        return b ? 1 : 0;
    }

}
