/*
 * Runs the camera connection sequence for a SonyCaptureVideo_New activity on its own thread. It
 * reads the available API list from the object returned by access$1300 and passes it to
 * access$2000. Each later step is gated by access$400 with an API name: getApplicationInfo,
 * startRecMode, getEvent, startLiveview, then the movie-quality and view-angle checks. A rejected
 * application info finishes the activity. Any IOException stops the sequence and turns off the
 * progress indicator. Views are changed only through runOnUiThread.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;

import org.jacoco.agent.rt.internal_28bab1d.Offline;
import org.json.JSONObject;

class SonyCaptureVideoNewOpenConnectionThread extends Thread {
    private static transient boolean[] $jacocoData;
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewOpenConnectionThread(SonyCaptureVideo_New activity) {
        super();
        boolean[] zArr = $jacocoInit();
        this.activity = activity;
        zArr[0] = true;
    }

    /**
     * The calls on the access$1300 object can throw IOException, so the whole sequence sits in one
     * try block, and the first failure skips every remaining step.
     */
    public void run() {
        boolean[] zArr = $jacocoInit();
        Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): exec.");
        try {
            zArr[1] = true;
            zArr[2] = true;
            JSONObject availableApiList = SonyCaptureVideo_New.access$1300(this.activity).getAvailableApiList();
            zArr[3] = true;
            SonyCaptureVideo_New.access$2000(this.activity, availableApiList);
            zArr[4] = true;
            // If access$400 rejects getApplicationInfo, run() ends here without finishing the
            // activity, starting anything or touching the progress indicator.
            if (SonyCaptureVideo_New.access$400(this.activity, "getApplicationInfo")) {
                zArr[5] = true;
                Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): getApplicationInfo()");
                zArr[6] = true;
                JSONObject applicationInfo = SonyCaptureVideo_New.access$1300(this.activity).getApplicationInfo();
                zArr[7] = true;
                // Setup continues only when access$2100 accepts the returned application info;
                // otherwise the activity is finished.
                if (SonyCaptureVideo_New.access$2100(this.activity, applicationInfo)) {
                    zArr[8] = true;
                    if (SonyCaptureVideo_New.access$400(this.activity, "startRecMode")) {
                        zArr[13] = true;
                        Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): startRecMode()");
                        zArr[14] = true;
                        // After startRecMode the API list is fetched again and passed to
                        // access$2000 a second time, so the getEvent, startLiveview and later
                        // checks come after that call rather than after the list read before
                        // startRecMode.
                        SonyCaptureVideo_New.access$1300(this.activity).startRecMode();
                        zArr[15] = true;
                        availableApiList = SonyCaptureVideo_New.access$1300(this.activity).getAvailableApiList();
                        zArr[16] = true;
                        SonyCaptureVideo_New.access$2000(this.activity, availableApiList);
                        zArr[17] = true;
                    } else {
                        zArr[12] = true;
                    }
                    if (SonyCaptureVideo_New.access$400(this.activity, "getEvent")) {
                        zArr[19] = true;
                        Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): EventObserver.start()");
                        zArr[20] = true;
                        // Starts the event observer returned by access$300; this is skipped when
                        // access$400 rejects getEvent.
                        SonyCaptureVideo_New.access$300(this.activity).start();
                        zArr[21] = true;
                    } else {
                        zArr[18] = true;
                    }
                    if (SonyCaptureVideo_New.access$400(this.activity, "startLiveview")) {
                        zArr[23] = true;
                        Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): LiveviewSurface.start()");
                        zArr[24] = true;
                        // access$600 is called only when access$400 passes startLiveview.
                        SonyCaptureVideo_New.access$600(this.activity);
                        zArr[25] = true;
                    } else {
                        zArr[22] = true;
                    }
                    if (SonyCaptureVideo_New.access$400(this.activity, "getAvailableMovieQuality")) {
                        zArr[26] = true;
                    } else {
                        // The view change is posted to the UI thread because this code runs on a
                        // background Thread. setVisibility(8) is View.GONE, which hides the view
                        // and frees its layout space.
                        this.activity.runOnUiThread(new Runnable() {
                            private transient boolean[] $jacocoData;

                            {
                                boolean[] $jacocoInit = $jacocoInit();
                                $jacocoInit[0] = true;
                            }

                            public void run() {
                                boolean[] $jacocoInit = $jacocoInit();
                                SonyCaptureVideo_New.access$2200(activity).setVisibility(8);
                                $jacocoInit[1] = true;
                            }

                            private boolean[] $jacocoInit() {
                                boolean[] zArr = this.$jacocoData;
                                if (zArr != null) {
                                    return zArr;
                                }
                                zArr = Offline.getProbes(4245435419750360359L, "com/v1/v1golf2/library/SonyCaptureVideo_New$9$1", 2);
                                this.$jacocoData = zArr;
                                return zArr;
                            }
                        });
                        zArr[27] = true;
                    }
                    if (SonyCaptureVideo_New.access$400(this.activity, "getAvailableViewAngle")) {
                        zArr[28] = true;
                    } else {
                        // Same pattern as above: the access$2300 view is hidden on the UI thread
                        // when access$400 rejects getAvailableViewAngle.
                        this.activity.runOnUiThread(new Runnable() {
                            private transient boolean[] $jacocoData;

                            {
                                boolean[] $jacocoInit = $jacocoInit();
                                $jacocoInit[0] = true;
                            }

                            public void run() {
                                boolean[] $jacocoInit = $jacocoInit();
                                SonyCaptureVideo_New.access$2300(activity).setVisibility(8);
                                $jacocoInit[1] = true;
                            }

                            private boolean[] $jacocoInit() {
                                boolean[] zArr = this.$jacocoData;
                                if (zArr != null) {
                                    return zArr;
                                }
                                zArr = Offline.getProbes(-1365015689123424800L, "com/v1/v1golf2/library/SonyCaptureVideo_New$9$2", 2);
                                this.$jacocoData = zArr;
                                return zArr;
                            }
                        });
                        zArr[29] = true;
                    }
                    Log.d(SonyCaptureVideo_New.access$000(), "openConnection(): completed.");
                    zArr[30] = true;
                    zArr[34] = true;
                } else {
                    zArr[9] = true;
                    // finish() is called directly from this thread, not through runOnUiThread.
                    this.activity.finish();
                    zArr[10] = true;
                }
            } else {
                zArr[11] = true;
            }
        } catch (IOException e) {
            zArr[31] = true;
            // Only IOException is caught. The warning logs just the exception message, and
            // setProgressIndicator with false turns the activity's indicator off.
            Log.w(SonyCaptureVideo_New.access$000(), "openConnection : IOException: " + e.getMessage());
            zArr[32] = true;
            DisplayHelper.setProgressIndicator(this.activity, false);
            zArr[33] = true;
            zArr[34] = true;
        }
    }

    /**
     * Fetches the 35-slot probe array used by run() on the first call and caches it statically.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        zArr = Offline.getProbes(7557955298747515317L, "com/v1/v1golf2/library/SonyCaptureVideo_New$9", 35);
        $jacocoData = zArr;
        return zArr;
    }
}
