/*
 * Registers an add-on's capturing modes with the camera through a content resolver. Each wrapper's
 * inner attributes object is collected in list order and the whole list is handed to
 * CapturingModeCollection in one call. The two action strings name intents for asking for
 * registrations and for closing the add-on's activities.
 */
package com.velnenor.camera.addon.internal.registration;

import android.content.ContentResolver;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeCollection;
import com.velnenor.camera.addon.internal.capturingmode.CapturingModeAttributes;

import java.util.ArrayList;
import java.util.List;

public class AddOnRegistrationHelper {

    /**
     * Used to request the send of capability registrations.
     */
    public static final String ACTION_REQUEST_REGISTER
            = "com.velnenor.camera.addon.action.REQUEST_REGISTER";

    /**
     * Used to close the add-on.
     */
    public static final String ACTION_FINISH_CAMERA_ADD_ON_ACTIVITIES
            = "com.velnenor.cameracommon.addon.action.FINISH_CAMERA_ADD_ON_ACTIVITIES";


    public static void register(ContentResolver contentResolver,
            List<CapturingModeAttributes> capturingModes) {
        List<com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes> registrations = new ArrayList<>();
        // Unwraps each mode to the object the common collection accepts.
        for (CapturingModeAttributes capturingMode : capturingModes) {
            registrations.add(capturingMode.getImpl());
        }

        CapturingModeCollection.register(contentResolver, registrations);
    }
}
