/*
 * Handles the Cancel button of the network picker built by GoProConnectActivityWifiStateReceiver.
 * It cancels the dialog and then finishes the activity that the receiver holds, so backing out of
 * the choice also closes the connect screen.
 */
package com.v1.v1golf2.library;

import android.content.DialogInterface;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class GoProConnectActivity$3$1 implements DialogInterface.OnClickListener
{
    private static transient boolean[] $jacocoData;
    /**
     * This is the receiver that built the picker. Its activity field is the screen that gets
     * closed on cancel.
     */
    final GoProConnectActivityWifiStateReceiver receiver;

    GoProConnectActivity$3$1(final GoProConnectActivityWifiStateReceiver receiver) {
        final boolean[] $jacocoInit = $jacocoInit();
        this.receiver = receiver;
        $jacocoInit[0] = true;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        final boolean[] $jacocoInit = $jacocoInit();
        dialogInterface.cancel();
        $jacocoInit[1] = true;
        this.receiver.activity.finish();
        $jacocoInit[2] = true;
    }

    /**
     * Gets the probe array from the JaCoCo Offline agent on first use and caches it in the static
     * field, so later calls reuse the same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = GoProConnectActivity$3$1.$jacocoData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(1106411433507978689L, "com/v1/v1golf2/library/GoProConnectActivity$3$1", 3);
            GoProConnectActivity$3$1.$jacocoData = $jacocoData;
        }
        return $jacocoData;
    }
}
