package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetViewAngleCallback;

public class SonyGetViewAngleCallbacks extends AbstractGetViewAngleCallback {
    private SonyCaptureVideo myActivity;

    public void setActivity(SonyCaptureVideo myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override
    public void handleStatus(int statusCode, String errorMessage) {
        String status = "[" + statusCode +"," + errorMessage + "]";
    }

    /**
     * @param candidate Current contents view angle
     */
    @Override
    public void returnCb(int candidate) {
        // The current angle is kept as an int, while the supported list stored by
        // SonyGetSupportedViewAngleCallbacks holds strings. Comparing the two needs a conversion.
        myActivity.viewAngle = candidate;
    }
}
