/*
 * Routes the camera's reported function to one of two setup paths on the host activity: "Remote
 * Shooting" and "Other Function" go to V1 setup, and anything else goes to import setup.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.util.Log;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetCameraFunctionCallback;

public class SonyGetCameraFunctionCallbacks extends AbstractGetCameraFunctionCallback {
    /**
     * Must be set through setActivity before returnCb runs, and must be a SonyConnectCamera,
     * because returnCb casts it.
     */
    private Activity myActivity;

    public void setActivity(Activity myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param cameraFunction Current Camera Function
     */
    @Override
    public void returnCb(String cameraFunction) {
        Log.d("V1", "camera functions = " + cameraFunction);
        // Matching is exact and case-sensitive, so "remote shooting" would fall through to
        // setUpSony_Import.
        if(cameraFunction.equals("Remote Shooting")){
            ((SonyConnectCamera) myActivity).setUpSony_V1();
        } else if(cameraFunction.equals("Other Function")) {
            ((SonyConnectCamera) myActivity).setUpSony_V1();
        } else {
            ((SonyConnectCamera) myActivity).setUpSony_Import();
        }
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override
    public void handleStatus(int statusCode, String errorMessage) {
    }
}
