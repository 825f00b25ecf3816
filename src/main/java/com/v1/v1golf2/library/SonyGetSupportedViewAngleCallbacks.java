/*
 * Turns the camera's supported view angles from ints into strings and hands them to the capture
 * activity as its viewAngles array, replacing any earlier array.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetSupportedViewAngleCallback;

import java.util.ArrayList;
import java.util.List;

public class SonyGetSupportedViewAngleCallbacks extends AbstractGetSupportedViewAngleCallback {
    private SonyCaptureVideo myActivity;

    public void setActivity(SonyCaptureVideo myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param candidate Supported View Angle
     */
    @Override
    public void returnCb(int[] candidate) {
        // Each angle becomes its decimal text in the same order, so {120, 170} gives {"120",
        // "170"}, and an empty candidate array yields an empty viewAngles.
        List<String> listBuffer = new ArrayList<>();
        for(int i =0; i<candidate.length; i++) {
            listBuffer.add(candidate[i] + "");
        }
        myActivity.viewAngles = listBuffer.toArray(new String[listBuffer.size()]);
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override
    public void handleStatus(int statusCode, String errorMessage) {
    }
}
