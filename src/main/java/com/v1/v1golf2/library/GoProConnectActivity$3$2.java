/*
 * Handles a tap on one entry of the network picker. It first changes the message of the dialog
 * from access$900 to the connecting text, then dismisses the picker, and finally passes the tapped
 * SSID to access$800 on the activity.
 */
package com.v1.v1golf2.library;

import android.content.DialogInterface;

import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class GoProConnectActivity$3$2 implements DialogInterface.OnClickListener
{
    private static transient boolean[] $jacocoData;
    final GoProConnectActivityWifiStateReceiver receiver;
    /**
     * This is the same list whose entries became the picker items, in the same order. The index i
     * given to onClick therefore picks the tapped SSID directly, e.g. a tap on the second row
     * reads sonySSIDs.get(1).
     */
    final List sonySSIDs;

    GoProConnectActivity$3$2(GoProConnectActivityWifiStateReceiver receiver, List sonySSIDs) {
        boolean[] $jacocoInit = $jacocoInit();
        this.receiver = receiver;
        this.sonySSIDs = sonySSIDs;
        $jacocoInit[0] = true;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        GoProConnectActivity.access$900(this.receiver.activity).setMessage(this.receiver.activity.getString(R.string.sony_connect_connecting));
        $jacocoInit[1] = true;
        dialog.dismiss();
        $jacocoInit[2] = true;
        // The cast assumes every element is a String, which holds for the SSID list that the
        // receiver builds.
        GoProConnectActivity.access$800(this.receiver.activity, (String) this.sonySSIDs.get(i));
        $jacocoInit[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = GoProConnectActivity$3$2.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(6869922190775889206L, "com/v1/v1golf2/library/GoProConnectActivity$3$2", 4);
            GoProConnectActivity$3$2.$jacocoData = $jacocoData;
        }
        return $jacocoData;
    }
}
