package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetSupportedMovieQualityCallback;

public class SonyGetSupportedMovieQualityCallbacks extends AbstractGetSupportedMovieQualityCallback {
    private SonyCaptureVideo myActivity;

    public void setActivity(SonyCaptureVideo myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param  candidate Available Movie Quality
     */
    @Override
    public void returnCb(String[] candidate) {
        // The received array is stored without copying and replaces the previous list. setActivity
        // must run first, or the field is still null.
        myActivity.movieQualities = candidate;
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override
    public void handleStatus(int statusCode, String errorMessage) {
    }
}
