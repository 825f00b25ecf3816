/*
 * Background task that moves the device's Wi-Fi onto the saved network whose ID is passed as the
 * first argument. If Wi-Fi is off, nothing is done. The result is always null, and onPostExecute
 * does nothing, so callers get no outcome back.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class ConnectToNetwork extends AsyncTask<Integer, Void, Boolean> {
	private static transient boolean[] $jacocoData;
	
	private Context context;

	public ConnectToNetwork(Context context) {
		boolean[] $jacocoInit = $jacocoInit();
		this.context = context;
		$jacocoInit[0] = true;
    }

	/**
	 * netId must hold at least one value, since netId[0] is read without a check; extra values are
	 * ignored. Passing true to enableNetwork disables the other configured networks, so the
	 * reconnect that follows goes to this one.
	 */
	protected Boolean doInBackground(Integer... netId) {
        boolean[] $jacocoInit = $jacocoInit();
        WifiManager wifiMgr = (WifiManager) this.context.getSystemService("wifi");
        $jacocoInit[1] = true;
        if (!wifiMgr.isWifiEnabled()) {
            $jacocoInit[2] = true;
        }
        else {
            $jacocoInit[3] = true;
            Log.d("V1", "connecting to " + netId[0]);
            $jacocoInit[4] = true;
            wifiMgr.disconnect();
            $jacocoInit[5] = true;
            Log.d("V1", "" + wifiMgr.enableNetwork(netId[0].intValue(), true));
            $jacocoInit[6] = true;
            wifiMgr.reconnect();
            $jacocoInit[7] = true;
        }
        $jacocoInit[8] = true;
        return null;
    }

	protected void onPostExecute(Boolean result) {
		$jacocoInit()[9] = true;
	}

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-8188006869867279553L, "com/v1/v1golf2/library/ConnectToNetwork", 12);
        $jacocoData = probes;
        return probes;
    }
}
