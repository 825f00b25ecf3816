/*
 * Attaches a new SonyCaptureVideoNewShootingStatusListener, built around this runnable, to the
 * activity's SimpleCameraEventObserver and then starts that observer. The listener is therefore in
 * place before start() is called. Each step also marks a flag in a shared coverage probe array.
 */
package com.v1.v1golf2.library;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class SonyCaptureVideoNewAwaitShootingStatusRunnable implements Runnable {
    private static transient boolean[] $jacocoData;
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewAwaitShootingStatusRunnable(SonyCaptureVideo_New activity) {
        boolean[] zArr = $jacocoInit();
        this.activity = activity;
        zArr[0] = true;
    }

    public void run() {
        boolean[] zArr = $jacocoInit();
        SimpleCameraEventObserver observer = SonyCaptureVideo_New.access$300(this.activity);
        SonyCaptureVideoNewShootingStatusListener listener = new SonyCaptureVideoNewShootingStatusListener(this);
        zArr[1] = true;
        observer.setEventChangeListener(listener);
        zArr[2] = true;
        // The observer is fetched again through access$300 instead of reusing the local, so
        // start() runs on whatever access$300 returns at this point.
        SonyCaptureVideo_New.access$300(this.activity).start();
        zArr[3] = true;
    }

    /**
     * Fetches the four-slot probe array from Offline on the first call and caches it in the static
     * field; later calls return the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        zArr = Offline.getProbes(3232356231366274777L, "com/v1/v1golf2/library/SonyCaptureVideo_New$8", 4);
        $jacocoData = zArr;
        return zArr;
    }
}
