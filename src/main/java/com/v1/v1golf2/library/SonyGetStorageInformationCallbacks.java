/*
 * Receives the camera's storage information list and only writes each entry to the debug log under
 * the tag V1; returnCb stores nothing on the activity.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetStorageInformationCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.StorageInformationParams;

public class SonyGetStorageInformationCallbacks extends AbstractGetStorageInformationCallback {
    private SonyCaptureVideo myActivity;

    public void setActivity(SonyCaptureVideo myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param params An array of storage information
     */
    @Override
    public void returnCb(StorageInformationParams[] params) {
        // Wraps the params array in the library's JSON array so each entry can be fetched by index
        // and logged as text.
        JsArray jsonArray = new JsArray(params);
        // An empty params array logs nothing.
        for (int i = 0; i < jsonArray.length(); i++) {
            Log.d("V1", "" + jsonArray.get(i));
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
