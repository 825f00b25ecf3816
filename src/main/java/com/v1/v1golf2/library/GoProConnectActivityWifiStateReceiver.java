/*
 * Reacts to Wi-Fi broadcasts for the connect screen and shares state with GoProConnectActivity
 * through its access$ methods. The first scan-results broadcast that gets through gathers SSIDs.
 * It then either connects straight to the only one or shows a picker whose buttons are
 * GoProConnectActivity$3$1 and $3$2. A later change to CONNECTED on the network id from access$300
 * dismisses the access$900 dialog, starts GoProViewActivity and finishes the activity. A
 * supplicant error with code 1 looks up the configured network with that id and hands its unquoted
 * SSID to access$400.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class GoProConnectActivityWifiStateReceiver extends BroadcastReceiver
{
    private static transient boolean[] $jacocoData;
    /**
     * This is the host screen. Its wifi field is refreshed on every broadcast, and its private
     * state is read and set through the access$ methods.
     */
    final GoProConnectActivity activity;

    GoProConnectActivityWifiStateReceiver(final GoProConnectActivity activity) {
        super();
        final boolean[] $jacocoInit = $jacocoInit();
        this.activity = activity;
        $jacocoInit[0] = true;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final boolean[] $jacocoInit = $jacocoInit();
        // Looked up again on each broadcast so that the activity's wifi field is set before any
        // branch below uses it.
        this.activity.wifi = (WifiManager) this.activity.getSystemService("wifi");
        $jacocoInit[1] = true;
        final String action = intent.getAction();
        $jacocoInit[2] = true;
        if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
            $jacocoInit[3] = true;
            // Scan results are skipped while access$600 or access$500 is true. The first handled
            // scan sets access$600 below, so later scans are ignored, and the CONNECTED branch
            // requires that same flag.
            if (GoProConnectActivity.access$600(this.activity)) {
                $jacocoInit[4] = true;
            }
            else if (GoProConnectActivity.access$500(this.activity)) {
                $jacocoInit[5] = true;
            }
            else {
                $jacocoInit[6] = true;
                // Set before the list is built, so later SCAN_RESULTS broadcasts never open a
                // second picker or connect again.
                GoProConnectActivity.access$602(this.activity, true);
                $jacocoInit[7] = true;
                final List<ScanResult> scanResults = this.activity.wifi.getScanResults();
                $jacocoInit[8] = true;
                final ArrayList list = new ArrayList();
                $jacocoInit[9] = true;
                $jacocoInit[10] = true;
                // Every result's SSID is kept in scan order. Duplicates and empty SSIDs are not
                // filtered out.
                for (final ScanResult scanResult : scanResults) {
                    $jacocoInit[11] = true;
                    list.add(scanResult.SSID);
                    $jacocoInit[12] = true;
                }
                // Exactly one result connects without asking, e.g. scan list [X] leads to
                // access$800(X). Zero results, or two or more, show the picker instead; with zero
                // it offers only the Cancel button.
                if (list.size() == 1) {
                    $jacocoInit[13] = true;
                    GoProConnectActivity.access$800(this.activity, (String)list.get(0));
                    $jacocoInit[14] = true;
                }
                else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    $jacocoInit[15] = true;
                    builder.setTitle(this.activity.getString(R.string.sony_select));
                    $jacocoInit[16] = true;
                    builder.setNegativeButton(this.activity.getString(R.string.cancel), new GoProConnectActivity$3$1(this));
                    $jacocoInit[17] = true;
                    // Rows appear in list order, and the same list object goes to the tap handler
                    // so that row index and list index stay in step.
                    builder.setItems((CharSequence[])list.toArray(new CharSequence[list.size()]), new GoProConnectActivity$3$2(this, list));
                    $jacocoInit[18] = true;
                    final AlertDialog create = builder.create();
                    // The dialog is not shown while the activity is finishing. Any exception from
                    // show is dropped, and access$600 stays true either way.
                    try {
                        $jacocoInit[19] = true;
                        if (this.activity.isFinishing()) {
                            $jacocoInit[20] = true;
                        }
                        else {
                            create.show();
                            $jacocoInit[21] = true;
                        }
                        $jacocoInit[22] = true;
                    }
                    catch (Exception ex) {
                        $jacocoInit[23] = true;
                    }
                }
                $jacocoInit[24] = true;
            }
        }
        else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            $jacocoInit[25] = true;
            // Only the state of this broadcast's NetworkInfo extra decides the branch below.
            final NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            $jacocoInit[26] = true;
            final NetworkInfo.State state = networkInfo.getState();
            $jacocoInit[27] = true;
            networkInfo.getDetailedState();
            $jacocoInit[28] = true;
            try {
                // Goes on only when the state is CONNECTED, access$600 is true, the connected
                // network id equals access$300 and access$500 is still false. For example,
                // CONNECTED on id 7 while access$300 returns 5 does nothing.
                if (state != NetworkInfo.State.CONNECTED) {
                    $jacocoInit[29] = true;
                }
                else if (!GoProConnectActivity.access$600(this.activity)) {
                    $jacocoInit[30] = true;
                }
                else {
                    $jacocoInit[31] = true;
                    final WifiInfo connectionInfo = this.activity.wifi.getConnectionInfo();
                    $jacocoInit[32] = true;
                    Log.d("V1", "currentlyConnected.getNetworkId() = " + connectionInfo.getNetworkId());
                    $jacocoInit[33] = true;
                    Log.d("V1", "currentlyConnected.getSSID() = " + connectionInfo.getSSID());
                    $jacocoInit[34] = true;
                    if (connectionInfo.getNetworkId() != GoProConnectActivity.access$300(this.activity)) {
                        $jacocoInit[35] = true;
                    }
                    else if (GoProConnectActivity.access$500(this.activity)) {
                        $jacocoInit[36] = true;
                    }
                    else {
                        $jacocoInit[37] = true;
                        // Set before launching, so a repeated CONNECTED broadcast cannot start the
                        // viewer twice. The access$1000 check and set just below is a second guard
                        // of the same kind.
                        GoProConnectActivity.access$502(this.activity, true);
                        $jacocoInit[38] = true;
                        Log.d("V1", "we're on wifi...connecting to camera");
                        $jacocoInit[39] = true;
                        if (GoProConnectActivity.access$1000(this.activity)) {
                            $jacocoInit[40] = true;
                        }
                        else {
                            $jacocoInit[41] = true;
                            GoProConnectActivity.access$1002(this.activity, true);
                            try {
                                $jacocoInit[42] = true;
                                // The dialog is dismissed only when it exists and is showing. Any
                                // error here is ignored so that the launch below still runs.
                                if (GoProConnectActivity.access$900(this.activity) == null) {
                                    $jacocoInit[43] = true;
                                }
                                else if (!GoProConnectActivity.access$900(this.activity).isShowing()) {
                                    $jacocoInit[44] = true;
                                }
                                else {
                                    $jacocoInit[45] = true;
                                    GoProConnectActivity.access$900(this.activity).dismiss();
                                    $jacocoInit[46] = true;
                                }
                                $jacocoInit[47] = true;
                            }
                            catch (Exception ex2) {
                                $jacocoInit[48] = true;
                            }
                            Log.d("V1", "last_wifi being sent = " + GoProConnectActivity.access$700(this.activity));
                            $jacocoInit[49] = true;
                            // The viewer receives whichOne 0 and the access$700 value as extras.
                            // Calling finish() afterwards means returning from the viewer does not
                            // land back on this screen.
                            final Intent viewIntent = new Intent(this.activity, GoProViewActivity.class);
                            $jacocoInit[50] = true;
                            viewIntent.putExtra("whichOne", 0);
                            $jacocoInit[51] = true;
                            viewIntent.putExtra("last_wifi", GoProConnectActivity.access$700(this.activity));
                            $jacocoInit[52] = true;
                            this.activity.startActivity(viewIntent);
                            $jacocoInit[53] = true;
                            this.activity.finish();
                            $jacocoInit[54] = true;
                        }
                    }
                    $jacocoInit[55] = true;
                }
            }
            catch (Exception ex3) {
                // Any exception thrown while handling CONNECTED is ignored without a log.
                $jacocoInit[56] = true;
            }
            $jacocoInit[57] = true;
        }
        else if ("android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
            $jacocoInit[59] = true;
            // A missing supplicantError extra reads as 0, so only an explicit code 1 goes on.
            // access$200, which is set once a matching network is found, stops later errors from
            // repeating the lookup.
            final int intExtra = intent.getIntExtra("supplicantError", 0);
            $jacocoInit[60] = true;
            if (intExtra != 1) {
                $jacocoInit[61] = true;
            }
            else if (GoProConnectActivity.access$200(this.activity)) {
                $jacocoInit[62] = true;
            }
            else {
                try {
                    $jacocoInit[63] = true;
                    final List<WifiConfiguration> configuredNetworks = this.activity.wifi.getConfiguredNetworks();
                    $jacocoInit[64] = true;
                    final Iterator<WifiConfiguration> iterator2 = configuredNetworks.iterator();
                    $jacocoInit[65] = true;
                    // Searches in order for the configured network whose id equals access$300. The
                    // loop stops at the first match or at the end of the list, and no match leaves
                    // access$200 false.
                    while (true) {
                        if (iterator2.hasNext()) {
                            final WifiConfiguration wifiConfiguration = iterator2.next();
                            $jacocoInit[67] = true;
                            if (wifiConfiguration.networkId != GoProConnectActivity.access$300(this.activity)) {
                                $jacocoInit[76] = true;
                            }
                            else {
                                $jacocoInit[68] = true;
                                GoProConnectActivity.access$202(this.activity, true);
                                $jacocoInit[69] = true;
                                // strip the surrounding quotes from the configured SSID, if present
                                String substring;
                                // With quotes at both ends, "Cam" becomes Cam. Cam without a
                                // leading quote, or "Cam with only a leading quote, is passed on
                                // unchanged. An empty SSID makes substring(0, 1) throw, which ends
                                // in the catch below.
                                if (!wifiConfiguration.SSID.substring(0, 1).equals("\"")) {
                                    $jacocoInit[70] = true;
                                    substring = wifiConfiguration.SSID;
                                    $jacocoInit[74] = true;
                                }
                                else if (wifiConfiguration.SSID.substring(wifiConfiguration.SSID.length() - 1, wifiConfiguration.SSID.length()).equals("\"")) {
                                    $jacocoInit[72] = true;
                                    substring = wifiConfiguration.SSID.substring(1, wifiConfiguration.SSID.length() - 1);
                                    $jacocoInit[73] = true;
                                }
                                else {
                                    $jacocoInit[71] = true;
                                    substring = wifiConfiguration.SSID;
                                    $jacocoInit[74] = true;
                                }
                                GoProConnectActivity.access$400(this.activity, substring);
                                $jacocoInit[75] = true;
                                break;
                            }
                        }
                        else {
                            $jacocoInit[66] = true;
                            break;
                        }
                    }
                    $jacocoInit[77] = true;
                }
                catch (Exception ex4) {
                    // Errors, including a null list from getConfiguredNetworks, print a stack
                    // trace and leave onReceive early.
                    $jacocoInit[78] = true;
                    ex4.printStackTrace();
                    $jacocoInit[79] = true;
                    $jacocoInit[80] = true;
                    return;
                }
            }
        }
        else {
            $jacocoInit[58] = true;
        }
        $jacocoInit[80] = true;
    }

    /**
     * The probe array is requested once with 81 slots and stored statically. Every branch above
     * marks its own index, and index 80 is marked on each normal exit.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = GoProConnectActivityWifiStateReceiver.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(-96514049027332818L, "com/v1/v1golf2/library/GoProConnectActivity$3", 81);
            GoProConnectActivityWifiStateReceiver.$jacocoData = $jacocoData;
        }
        return $jacocoData;
    }
}
