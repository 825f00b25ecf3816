/*
 * Drives the Wi-Fi side of connecting to a camera from three system broadcasts, sharing state with
 * SonyConnectCamera_New through its access$ methods. Scan results are filtered to camera Wi-Fi
 * Direct SSIDs, and one is handed to access$800, either directly or from a picker. A CONNECTED
 * state change on such an SSID shows a progress dialog and starts an SSDP search through
 * access$1200. A supplicant error of 1 on the network whose id is access$400 passes its unquoted
 * SSID to access$500. Flags behind access$200, access$300, access$600 and access$900 keep these
 * steps from repeating.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

class SonyConnectCameraNewWifiStateReceiver extends BroadcastReceiver {
    final SonyConnectCamera_New activity;

    SonyConnectCameraNewWifiStateReceiver(SonyConnectCamera_New activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The activity's WifiManager is refreshed on every broadcast so each branch below can use
        // activity.wifi.
        this.activity.wifi = (WifiManager)this.activity.getSystemService("wifi");
        String action = intent.getAction();
        if("android.net.wifi.SCAN_RESULTS".equals(action)) {
            // The access$200 flag is set just below, so scan results that arrive after a list has
            // been handled are dropped. The access$600 flag, set once a camera network connects,
            // stops all later scan handling.
            if(SonyConnectCamera_New.access$200(this.activity)) {
                return;
            }

            if(SonyConnectCamera_New.access$600(this.activity)) {
                return;
            }

            SonyConnectCamera_New.access$202(this.activity, true);
            List scanResults = this.activity.wifi.getScanResults();
            final ArrayList ssid_list = new ArrayList();
            Iterator resultIterator = scanResults.iterator();

            // Collect the Wi-Fi Direct networks of the supported Sony camera models
            while(resultIterator.hasNext()) {
                ScanResult result = (ScanResult)resultIterator.next();
                // Both parts must match: an SSID such as "DIRECT-ab12:HDR-AS50" is kept, while
                // "DIRECT-ab12:Printer" or a plain "HDR-AS50" is not.
                if(result.SSID.contains("DIRECT-")
                        && (result.SSID.contains("DSC-RX")
                        || result.SSID.contains("FDR-X")
                        || result.SSID.contains("HDR-AS")
                        || result.SSID.contains("HDR-AZ"))) {
                    ssid_list.add(result.SSID);
                    Log.d("V1", result.SSID + "+" + result.level);
                }
            }

            // With no camera in range, the error screen opens with from set to 3 and this activity
            // finishes. With exactly one camera, its SSID goes straight to access$800 without
            // asking.
            if(ssid_list.size() == 0) {
                Intent errorIntent = new Intent(this.activity, SonyError.class);
                errorIntent.putExtra("last_wifi", SonyConnectCamera_New.access$700(this.activity));
                errorIntent.putExtra("from", 3);
                this.activity.startActivity(errorIntent);
                this.activity.finish();
            } else if(ssid_list.size() == 1) {
                SonyConnectCamera_New.access$800(this.activity, (String)ssid_list.get(0));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(this.activity.getString(R.string.sony_select));
                // Cancelling the picker finishes the activity rather than leaving it open with
                // nothing chosen.
                builder.setNegativeButton(this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SonyConnectCameraNewWifiStateReceiver.this.activity.finish();
                    }
                });
                // The items are shown in ssid_list order, so the clicked index item picks the
                // matching SSID back out of ssid_list.
                builder.setItems((CharSequence[])ssid_list.toArray(new CharSequence[ssid_list.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        SonyConnectCamera_New.access$800(SonyConnectCameraNewWifiStateReceiver.this.activity, (String)ssid_list.get(item));
                    }
                });
                AlertDialog alert = builder.create();

                try {
                    // The dialog is shown only while the activity is not finishing. A show failure
                    // is swallowed, and because the access$200 flag stays set, later scan results
                    // are still ignored.
                    if(!this.activity.isFinishing()) {
                        alert.show();
                    }
                } catch (Exception e) {
                    ;
                }
            }
        } else if("android.net.wifi.STATE_CHANGE".equals(action)) {
            NetworkInfo info = (NetworkInfo)intent.getParcelableExtra("networkInfo");
            if(info.getState() == NetworkInfo.State.CONNECTED) {
                try {
                    WifiInfo connectionInfo = this.activity.wifi.getConnectionInfo();
                    // The empty branches let any of the four model names fall through to the
                    // connect steps; any other SSID returns here. contains matches whether or not
                    // getSSID wraps the name in quotes.
                    if(connectionInfo.getSSID().contains("DIRECT-")) {
                        if(connectionInfo.getSSID().contains("DSC-RX")) {
                            ;
                        } else if(connectionInfo.getSSID().contains("FDR-X")) {
                            ;
                        } else if(connectionInfo.getSSID().contains("HDR-AS")) {
                            ;
                        } else if(!connectionInfo.getSSID().contains("HDR-AZ")) {
                            return;
                        }

                        // Marks the connection as made and clears the scan flag; from now on the
                        // SCAN_RESULTS branch returns at its access$600 check.
                        SonyConnectCamera_New.access$602(this.activity, true);
                        SonyConnectCamera_New.access$202(this.activity, false);
                        Log.d("V1", "we\'re on wifi...connecting to camera");
                        // The access$900 flag is set before any work, so a repeated CONNECTED
                        // broadcast does not open a second dialog or start a second search.
                        if(!SonyConnectCamera_New.access$900(this.activity)) {
                            SonyConnectCamera_New.access$902(this.activity, true);

                            try {
                                // Any earlier dialog stored through access$1002 is closed before a
                                // new one replaces it.
                                if(SonyConnectCamera_New.access$1000(this.activity) != null && SonyConnectCamera_New.access$1000(this.activity).isShowing()) {
                                    SonyConnectCamera_New.access$1000(this.activity).dismiss();
                                }
                            } catch (Exception e) {
                                ;
                            }

                            SonyConnectCamera_New.access$1002(activity, new ProgressDialog(activity));

                            SonyConnectCamera_New.access$1000(this.activity).setMessage(this.activity.getString(R.string.sony_connect_connecting));
                            SonyConnectCamera_New.access$1000(this.activity).setCancelable(true);
                            // Cancelling the connecting dialog finishes the activity.
                            // SonyConnectCameraNewCaptureLauncher later dismisses this same dialog
                            // through access$1000 before opening the capture screen.
                            SonyConnectCamera_New.access$1000(this.activity).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    SonyConnectCameraNewWifiStateReceiver.this.activity.finish();
                                }
                            });

                            try {
                                SonyConnectCamera_New.access$1000(this.activity).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A new SimpleSsdpClient is stored each time this path runs, and
                            // access$1200 is called only if that client reports it is not already
                            // searching.
                            SonyConnectCamera_New.access$1102(this.activity, new SimpleSsdpClient());
                            if(!SonyConnectCamera_New.access$1100(this.activity).isSearching()) {
                                SonyConnectCamera_New.access$1200(this.activity);
                            }
                        }
                    }
                } catch (Exception e) {
                    ;
                }
            }
        } else if("android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
            // A missing supplicantError extra reads as 0 and returns. Only error code 1 goes on,
            // and the access$300 flag limits that to a single handling.
            int error = intent.getIntExtra("supplicantError", 0);
            if(error != 1) {
                return;
            }

            if(SonyConnectCamera_New.access$300(this.activity)) {
                return;
            }

            try {
                List configuredNetworks = this.activity.wifi.getConfiguredNetworks();
                Iterator configIterator = configuredNetworks.iterator();

                WifiConfiguration config;
                String SSID;
                // Walks the configured networks until one has the network id returned by
                // access$400; if none does, the loop returns and nothing is reported.
                do {
                    if(!configIterator.hasNext()) {
                        return;
                    }

                    config = (WifiConfiguration)configIterator.next();
                } while(config.networkId != SonyConnectCamera_New.access$400(this.activity));

                // Uses the same camera-SSID filter as the other branches: the empty branches
                // accept the four models and anything else returns.
                if(config.SSID.contains("DIRECT-")) {
                    if(config.SSID.contains("DSC-RX")) {
                        ;
                    } else if(config.SSID.contains("FDR-X")) {
                        ;
                    } else if(config.SSID.contains("HDR-AS")) {
                        ;
                    } else if(!config.SSID.contains("HDR-AZ")) {
                        return;
                    }

                    // Set before the report so later supplicant errors return at the access$300
                    // check.
                    SonyConnectCamera_New.access$302(this.activity, true);
                    SSID = config.SSID;
                    // Strip the surrounding quotes of a configured SSID
                    if(config.SSID.substring(0, 1).equals("\"")) {
                        if(config.SSID.substring(config.SSID.length() - 1, config.SSID.length()).equals("\"")) {
                            SSID = config.SSID.substring(1, config.SSID.length() - 1);
                        }
                    }

                    SonyConnectCamera_New.access$500(this.activity, SSID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
