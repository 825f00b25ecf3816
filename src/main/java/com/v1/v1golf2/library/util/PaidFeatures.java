/*
 * Decides whether a user may use paid features, split into a plus and a premium entitlement. Each
 * entitlement is cached in the default SharedPreferences as a flag plus the time it was last
 * checked. A public check returns the cached flag while it is under 24 hours old. Otherwise, or
 * when forced, it runs a remote task on the AsyncTask thread pool, blocks for the answer and
 * writes the flag and timestamp back. Premium is granted without a remote call when
 * Utils.checkForUnlocker reports true.
 */
package com.v1.v1golf2.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.v1.v1golf2.library.API.V1PlusCheck;
import com.v1.v1golf2.library.API.V1PlusCheckService;
import com.v1.v1golf2.library.BuildConfig;
import com.v1.v1golf2.library.LegacyAPI.LegacyLicenseCheckService;
import com.v1.v1golf2.library.LegacyAPI.LegacyV1PlusCheckService;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.tasks.PremiumCheck;
import com.v1.v1golf2.library.tasks.V1GolfPlus;

import java.util.concurrent.ExecutionException;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class PaidFeatures {
    private static transient boolean[] $jacocoData;

    /**
     * Each entitlement stores its boolean under the Flag key and its last check time, in
     * wall-clock milliseconds, under the UpdatedAt key. Both are written together in one editor.
     */
    public static final String VALUE_KEY_PLUS = "PaidFlag";
    public static final String CACHE_KEY_PLUS = "PlusFlagUpdatedAt";

    public static final String VALUE_KEY_PREMIUM = "PremiumFlag";
    public static final String CACHE_KEY_PREMIUM = "PremiumFlagUpdatedAt";

    /**
     * Cache lifetime in milliseconds, shared by the plus and premium checks: 1000*60*60*24 =
     * 86,400,000.
     */
    protected static long timeout;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        timeout = 1000 * 60 * 60 * 24; // 24 hours
        $jacocoInit[58] = true;
    }

    public PaidFeatures() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Reads only the stored flags, with no expiry test and no remote call, so a value written days
     * ago still counts. It returns false when neither key exists.
     */
    public static boolean hasPaidFeaturesCached(SharedPreferences settings) {
        boolean[] $jacocoInit = $jacocoInit();
        if (settings.getBoolean(VALUE_KEY_PLUS, false)) {
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
            if (!settings.getBoolean(VALUE_KEY_PREMIUM, false)) {
                $jacocoInit[5] = true;
                $jacocoInit[6] = true;
                return false;
            }
            $jacocoInit[3] = true;
        }
        $jacocoInit[4] = true;
        $jacocoInit[6] = true;
        return true;
    }

    /**
     * Plus is checked first, and premium only when plus is false, so a plus user never touches
     * premium's cache or remote call. Either check may block on a remote call if its cache has
     * expired.
     */
    public static boolean hasPaidFeatures(Context context, User user) {
        boolean z;
        boolean[] $jacocoInit = $jacocoInit();
        if (hasPlusFeatures(context, user)) {
            $jacocoInit[7] = true;
        } else if (hasPremiumFeatures(context, user)) {
            $jacocoInit[8] = true;
        } else {
            $jacocoInit[10] = true;
            z = false;
            $jacocoInit[11] = true;
            return z;
        }
        z = true;
        $jacocoInit[9] = true;
        $jacocoInit[11] = true;
        return z;
    }

    public static boolean hasPremiumFeatures(Context context, User user) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean hasPremiumFeatures = hasPremiumFeatures(context, user, false);
        $jacocoInit[12] = true;
        return hasPremiumFeatures;
    }

    /**
     * Without forceCheck, the cached flag is returned while lastCheck + timeout is not below now.
     * A missing timestamp reads as 0, and 0 + 86,400,000 is far below the current time, so the
     * first call always runs the check. Example: a result stored at T is reused until T +
     * 86,400,000 ms.
     */
    public static boolean hasPremiumFeatures(Context context, User user, boolean forceCheck) {
        boolean[] $jacocoInit = $jacocoInit();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        $jacocoInit[13] = true;
        long lastCheck = settings.getLong(CACHE_KEY_PREMIUM, 0);
        $jacocoInit[14] = true;
        if (forceCheck) {
            $jacocoInit[15] = true;
        } else if (lastCheck + timeout < System.currentTimeMillis()) {
            $jacocoInit[16] = true;
        } else {
            $jacocoInit[17] = true;
            boolean booleanValue = settings.getBoolean(VALUE_KEY_PREMIUM, false);
            $jacocoInit[18] = true;
            return booleanValue;
        }
        // An unlocker hit is cached like a remote result, so calls within the next 24 hours return
        // true without asking the unlocker again.
        if (Utils.checkForUnlocker(context)) {
            $jacocoInit[19] = true;
            SharedPreferences.Editor edit = settings.edit();
            $jacocoInit[20] = true;
            edit.putLong(CACHE_KEY_PREMIUM, System.currentTimeMillis());
            $jacocoInit[21] = true;
            edit.putBoolean(VALUE_KEY_PREMIUM, true);
            $jacocoInit[22] = true;
            edit.apply();
            $jacocoInit[23] = true;
            return true;
        }
        // If reading the Android ID throws, the exception is swallowed and the empty string is
        // sent as the device id.
        String androidId = "";
        try {
            $jacocoInit[24] = true;
            $jacocoInit[25] = true;
            ContentResolver contentResolver = context.getContentResolver();
            $jacocoInit[26] = true;
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            $jacocoInit[27] = true;
        } catch (Exception e) {
            $jacocoInit[28] = true;
        }
        // The result is cached even when the task failed and gave false, so no new check runs for
        // 24 hours unless forceCheck is passed.
        boolean returnFlag = doPremiumCheck(androidId, user.getGoogleAccount());
        $jacocoInit[29] = true;
        SharedPreferences.Editor edit2 = settings.edit();
        $jacocoInit[30] = true;
        edit2.putLong(CACHE_KEY_PREMIUM, System.currentTimeMillis());
        $jacocoInit[31] = true;
        edit2.putBoolean(VALUE_KEY_PREMIUM, returnFlag);
        $jacocoInit[32] = true;
        edit2.apply();
        $jacocoInit[33] = true;
        return returnFlag;
    }

    public static boolean hasPlusFeatures(Context context, User user) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean hasPlusFeatures = hasPlusFeatures(context, user, false);
        $jacocoInit[34] = true;
        return hasPlusFeatures;
    }

    /**
     * Same cache rule as the premium variant, keyed by CACHE_KEY_PLUS, but with no unlocker
     * shortcut. The user's login id goes in as the email argument.
     */
    public static boolean hasPlusFeatures(Context context, User user, boolean forceCheck) {
        boolean[] $jacocoInit = $jacocoInit();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        $jacocoInit[35] = true;
        long lastCheck = settings.getLong(CACHE_KEY_PLUS, 0);
        $jacocoInit[36] = true;
        if (forceCheck) {
            $jacocoInit[37] = true;
        } else if (lastCheck + timeout < System.currentTimeMillis()) {
            $jacocoInit[38] = true;
        } else {
            $jacocoInit[39] = true;
            boolean booleanValue = settings.getBoolean(VALUE_KEY_PLUS, false);
            $jacocoInit[40] = true;
            return booleanValue;
        }
        boolean returnFlag = doPlusCheck(user.getLoginId(), "0", "", "");
        $jacocoInit[41] = true;
        SharedPreferences.Editor edit = settings.edit();
        $jacocoInit[42] = true;
        edit.putLong(CACHE_KEY_PLUS, System.currentTimeMillis());
        $jacocoInit[43] = true;
        edit.putBoolean(VALUE_KEY_PLUS, returnFlag);
        $jacocoInit[44] = true;
        edit.apply();
        $jacocoInit[45] = true;
        return returnFlag;
    }

    /**
     * Runs a PremiumCheck task on AsyncTask.THREAD_POOL_EXECUTOR and blocks the calling thread in
     * get() until it finishes. An interrupted wait or a task that threw yields false.
     */
    protected static boolean doPremiumCheck(String deviceId, String email) {
        boolean[] $jacocoInit = $jacocoInit();
        LegacyLicenseCheckService service = new LegacyLicenseCheckService();
        try {
            $jacocoInit[46] = true;
            PremiumCheck check = new PremiumCheck(service, email, deviceId);
            $jacocoInit[47] = true;
            boolean booleanValue = check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get().booleanValue();
            $jacocoInit[48] = true;
            return booleanValue;
        } catch (ExecutionException | InterruptedException e) {
            $jacocoInit[49] = true;
            return false;
        }
    }

    /**
     * Runs a V1GolfPlus task in the same blocking way, with a service chosen by
     * getV1PlusCheckService. Interruption or a failed task yields false.
     */
    protected static boolean doPlusCheck(String email, String arg1, String arg2, String arg3) {
        boolean[] $jacocoInit = $jacocoInit();
        V1PlusCheckService service = getV1PlusCheckService();
        try {
            $jacocoInit[50] = true;
            V1GolfPlus check = new V1GolfPlus(service, email, arg1, arg2, arg3);
            $jacocoInit[51] = true;
            boolean booleanValue = check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get().booleanValue();
            $jacocoInit[52] = true;
            return booleanValue;
        } catch (ExecutionException | InterruptedException e) {
            $jacocoInit[53] = true;
            return false;
        }
    }

    /**
     * BuildConfig.useJsonApi selects V1PlusCheck, otherwise the legacy service. A new instance is
     * built on every call.
     */
    private static V1PlusCheckService getV1PlusCheckService() {
        boolean[] $jacocoInit = $jacocoInit();
        V1PlusCheckService v1PlusCheck;
        if (BuildConfig.useJsonApi) {
            $jacocoInit[54] = true;
            v1PlusCheck = new V1PlusCheck();
            $jacocoInit[55] = true;
        } else {
            v1PlusCheck = new LegacyV1PlusCheckService();
            $jacocoInit[56] = true;
        }
        $jacocoInit[57] = true;
        return v1PlusCheck;
    }

    /**
     * Fetches the 59-slot probe array once and keeps it in the static field. The static
     * initializer calls this before marking slot 58.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(916698813822756725L, "com/v1/v1golf2/library/util/PaidFeatures", 59);
            $jacocoData = probes;
        }
        return probes;
    }

}
