package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetMovieQualityCallback;

public class SonyGetMovieQualityCallbacks extends AbstractGetMovieQualityCallback {
    private SonyCaptureVideo myActivity;

    public void setActivity(SonyCaptureVideo myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param movieQuality Current movie quality of the camera
     */
    @Override
    public void returnCb(String movieQuality) {
        // The reported string is stored as received and replaces any earlier value. setActivity
        // must run before the first callback, or the field is still null.
        myActivity.movieQuality = movieQuality;
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override
    public void handleStatus(int statusCode, String errorMessage) {
    }
}
