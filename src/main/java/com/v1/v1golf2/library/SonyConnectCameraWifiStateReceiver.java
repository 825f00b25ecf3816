/*
 * Handles three Wi-Fi broadcasts for a SonyConnectCamera activity, looking only at networks whose
 * SSID contains both "DIRECT-" and "HDR-AS". On scan results it collects the matching SSIDs and
 * acts on the count. With none, it opens SonyError and finishes; with one, it passes that SSID to
 * access$700; with several, it shows a picker. On a connected network state with a matching SSID,
 * it updates the activity's flags and calls access$900. On supplicant error 1, it looks up the
 * configured network whose id equals access$300 and passes its unquoted SSID to access$400. Flags
 * read through access$100, access$500 and access$200 keep each branch from repeating.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class SonyConnectCameraWifiStateReceiver extends BroadcastReceiver {
    private static transient boolean[] $jacocoData;
    final SonyConnectCamera activity;

    SonyConnectCameraWifiStateReceiver(SonyConnectCamera activity) {
        super();
        boolean[] zArr = $jacocoInit();
        this.activity = activity;
        zArr[0] = true;
    }

    public void onReceive(Context context, Intent intent) {
        boolean[] zArr = $jacocoInit();
        // The WifiManager is fetched again on every broadcast and stored in activity.wifi, which
        // every branch below then uses.
        this.activity.wifi = (WifiManager) this.activity.getSystemService("wifi");
        zArr[1] = true;
        String action = intent.getAction();
        zArr[2] = true;
        if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
            zArr[3] = true;
            // The scan branch acts only while both access$100 and access$500 return false.
            // access$102 is then called with true before the results are read, so later scan
            // broadcasts fall into the skipped case.
            if (SonyConnectCamera.access$100(this.activity)) {
                zArr[4] = true;
            } else if (SonyConnectCamera.access$500(this.activity)) {
                zArr[5] = true;
            } else {
                zArr[6] = true;
                SonyConnectCamera.access$102(this.activity, true);
                zArr[7] = true;
                List scanResults = this.activity.wifi.getScanResults();
                zArr[8] = true;
                List arrayList = new ArrayList();
                zArr[9] = true;
                // Each scan result is checked separately, so an SSID that appears in several
                // results is added once per result.
                Iterator it = scanResults.iterator();
                zArr[10] = true;
                // keep only the camera's Wi-Fi Direct access points
                while (it.hasNext()) {
                    ScanResult scanResult = (ScanResult) it.next();
                    zArr[11] = true;
                    // Both substrings are required: "DIRECT-ab:HDR-AS100V" is kept, while
                    // "DIRECT-ab" or "HDR-AS" alone is skipped.
                    if (!scanResult.SSID.contains("DIRECT-")) {
                        zArr[12] = true;
                    } else if (!scanResult.SSID.contains("HDR-AS")) {
                        zArr[13] = true;
                    } else {
                        zArr[14] = true;
                        arrayList.add(scanResult.SSID);
                        zArr[15] = true;
                    }
                    zArr[16] = true;
                }
                // No matching network: SonyError is started with "last_wifi" from access$600 and
                // "from" set to 3, and this activity is finished.
                if (arrayList.size() == 0) {
                    zArr[17] = true;
                    Intent intent2 = new Intent(this.activity, SonyError.class);
                    zArr[18] = true;
                    intent2.putExtra("last_wifi", SonyConnectCamera.access$600(this.activity));
                    zArr[19] = true;
                    intent2.putExtra("from", 3);
                    zArr[20] = true;
                    this.activity.startActivity(intent2);
                    zArr[21] = true;
                    this.activity.finish();
                    zArr[22] = true;
                    zArr[34] = true;
                } else if (arrayList.size() == 1) {
                    zArr[23] = true;
                    SonyConnectCamera.access$700(this.activity, (String) arrayList.get(0));
                    zArr[24] = true;
                    zArr[34] = true;
                } else {
                    // With two or more matches the user picks from a dialog, and Cancel also
                    // finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    zArr[25] = true;
                    builder.setTitle(this.activity.getString(R.string.sony_select));
                    zArr[26] = true;
                    builder.setNegativeButton(this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        private transient boolean[] $jacocoData;

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean[] $jacocoInit = $jacocoInit();
                            dialogInterface.cancel();
                            $jacocoInit[1] = true;
                            activity.finish();
                            $jacocoInit[2] = true;
                        }

                        private boolean[] $jacocoInit() {
                            boolean[] zArr = this.$jacocoData;
                            if (zArr != null) {
                                return zArr;
                            }
                            zArr = Offline.getProbes(4491037634116950069L, "com/v1/v1golf2/library/SonyConnectCamera$3$1", 3);
                            this.$jacocoData = zArr;
                            return zArr;
                        }
                    });
                    zArr[27] = true;
                    // The item array is built from arrayList in the same order, so index i in the
                    // click handler selects the same SSID the user tapped.
                    builder.setItems((CharSequence[]) arrayList.toArray(new CharSequence[arrayList.size()]), new DialogInterface.OnClickListener() {
                        private transient boolean[] $jacocoData;

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean[] $jacocoInit = $jacocoInit();
                            dialogInterface.dismiss();
                            $jacocoInit[1] = true;
                            SonyConnectCamera.access$700(activity, (String) arrayList.get(i));
                            $jacocoInit[2] = true;
                        }

                        private boolean[] $jacocoInit() {
                            boolean[] zArr = this.$jacocoData;
                            if (zArr != null) {
                                return zArr;
                            }
                            zArr = Offline.getProbes(3838855922622004794L, "com/v1/v1golf2/library/SonyConnectCamera$3$2", 3);
                            this.$jacocoData = zArr;
                            return zArr;
                        }
                    });
                    zArr[28] = true;
                    AlertDialog create = builder.create();
                    try {
                        zArr[29] = true;
                        // The dialog is shown only if the activity is not finishing, and any
                        // exception from show() is swallowed, so a failed show leaves no dialog
                        // and no error.
                        if (this.activity.isFinishing()) {
                            zArr[30] = true;
                        } else {
                            create.show();
                            zArr[31] = true;
                        }
                        zArr[32] = true;
                    } catch (Exception e) {
                        zArr[33] = true;
                    }
                    zArr[34] = true;
                }
            }
        } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            zArr[35] = true;
            // Only the CONNECTED state acts; every other network state is ignored.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            zArr[36] = true;
            if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                zArr[37] = true;
            } else {
                try {
                    zArr[38] = true;
                    // getSSID may return the name wrapped in quotes, and the contains checks match
                    // either way.
                    WifiInfo connectionInfo = this.activity.wifi.getConnectionInfo();
                    zArr[39] = true;
                    if (!connectionInfo.getSSID().contains("DIRECT-")) {
                        zArr[40] = true;
                    } else if (!connectionInfo.getSSID().contains("HDR-AS")) {
                        zArr[41] = true;
                    } else {
                        zArr[42] = true;
                        // Once connected to a matching network, access$502 is called with true and
                        // access$102 with false, then access$900 is called with the value from
                        // access$800. Any exception in this block is swallowed.
                        SonyConnectCamera.access$502(this.activity, true);
                        zArr[43] = true;
                        SonyConnectCamera.access$102(this.activity, false);
                        zArr[44] = true;
                        SonyConnectCamera.access$900(this.activity, SonyConnectCamera.access$800(this.activity));
                        zArr[45] = true;
                    }
                    zArr[46] = true;
                } catch (Exception e2) {
                    zArr[47] = true;
                }
            }
            zArr[48] = true;
        } else if ("android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
            zArr[50] = true;
            // supplicantError defaults to 0 when the extra is absent, so only an explicit error 1,
            // WifiManager.ERROR_AUTHENTICATING, acts. While access$200 returns true, later errors
            // are ignored.
            int intExtra = intent.getIntExtra("supplicantError", 0);
            zArr[51] = true;
            if (intExtra != 1) {
                zArr[52] = true;
            } else if (SonyConnectCamera.access$200(this.activity)) {
                zArr[53] = true;
            } else {
                try {
                    zArr[54] = true;
                    List configuredNetworks = this.activity.wifi.getConfiguredNetworks();
                    zArr[55] = true;
                    Iterator it2 = configuredNetworks.iterator();
                    zArr[56] = true;
                    while (true) {
                        if (!it2.hasNext()) {
                            zArr[57] = true;
                            break;
                        }
                        WifiConfiguration wifiConfiguration = (WifiConfiguration) it2.next();
                        zArr[58] = true;
                        // The loop stops at the first configured network whose networkId equals
                        // access$300. If that network's SSID fails either substring check, no
                        // other entry is tried.
                        if (wifiConfiguration.networkId == SonyConnectCamera.access$300(this.activity)) {
                            zArr[59] = true;
                            if (!wifiConfiguration.SSID.contains("DIRECT-")) {
                                zArr[60] = true;
                                break;
                            }
                            if (!wifiConfiguration.SSID.contains("HDR-AS")) {
                                zArr[61] = true;
                                break;
                            }
                            zArr[62] = true;
                            // access$202 is called with true before the SSID is passed on, so a
                            // repeated authentication error skips this branch.
                            SonyConnectCamera.access$202(this.activity, true);
                            zArr[63] = true;
                            String str;
                            // strip the surrounding quotes from the configured SSID
                            if (!wifiConfiguration.SSID.substring(0, 1).equals("\"")) {
                                zArr[64] = true;
                                str = wifiConfiguration.SSID;
                                zArr[68] = true;
                            } else if (wifiConfiguration.SSID.substring(wifiConfiguration.SSID.length() - 1, wifiConfiguration.SSID.length()).equals("\"")) {
                                zArr[66] = true;
                                str = wifiConfiguration.SSID.substring(1, wifiConfiguration.SSID.length() - 1);
                                zArr[67] = true;
                            } else {
                                zArr[65] = true;
                                str = wifiConfiguration.SSID;
                                zArr[68] = true;
                            }
                            SonyConnectCamera.access$400(this.activity, str);
                            zArr[69] = true;
                            break;
                        }
                        zArr[70] = true;
                    }
                    zArr[71] = true;
                } catch (Exception e3) {
                    // Any exception from the configured-network lookup only prints a stack trace,
                    // and the broadcast is otherwise dropped.
                    zArr[72] = true;
                    e3.printStackTrace();
                    zArr[73] = true;
                }
            }
        } else {
            // Broadcasts with any other action are ignored.
            zArr[49] = true;
        }
        zArr[74] = true;
    }

    /**
     * Fetches the 75-slot probe array on the first call and caches it statically.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        zArr = Offline.getProbes(-1033271315375482689L, "com/v1/v1golf2/library/SonyConnectCamera$3", 75);
        $jacocoData = zArr;
        return zArr;
    }
}
