/*
 * Runs V1PlusCheckService.checkPlus off the UI thread with the account ID, type, token and package
 * captured at construction, and returns its Boolean as the task result. No onPostExecute is
 * defined here, so callers read the result through AsyncTask itself, for example with get().
 */
package com.v1.v1golf2.library.tasks;

import android.os.AsyncTask;

import com.v1.v1golf2.library.API.V1PlusCheckService;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class V1GolfPlus extends AsyncTask<Void, Void, Boolean> {
    private static transient boolean[] $jacocoData;
    private V1PlusCheckService v1PlusCheckService;
    /**
     * Set once in the constructor and passed unchanged to checkPlus.
     */
    private final String sAccountID;
    private final String sType;
    private final String sToken;
    private final String sPackage;

    public V1GolfPlus(V1PlusCheckService v1PlusCheckService, String sAccountID, String sType, String sToken, String sPackage) {
        boolean[] probes = $jacocoInit();
        this.sPackage = sPackage;
        this.sToken = sToken;
        this.sType = sType;
        this.sAccountID = sAccountID;
        this.v1PlusCheckService = v1PlusCheckService;
        probes[0] = true;
    }

    /**
     * Returns whatever checkPlus returns, null included; any exception it throws leaves the task
     * uncaught.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean[] probes = $jacocoInit();
        probes[1] = true;
        Boolean checkPlus = this.v1PlusCheckService.checkPlus(this.sAccountID, this.sType, this.sToken, this.sPackage);
        probes[2] = true;
        Boolean result = checkPlus;
        probes[3] = true;
        return result;
    }

    /**
     * Caches the 5-slot coverage probe array from the JaCoCo offline runtime.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = V1GolfPlus.$jacocoData;
        if (probes != null) return probes;
        probes = Offline.getProbes(-1101666128696141045L, "com/v1/v1golf2/library/tasks/V1GolfPlus", 5);
        V1GolfPlus.$jacocoData = probes;
        return probes;
    }
}
