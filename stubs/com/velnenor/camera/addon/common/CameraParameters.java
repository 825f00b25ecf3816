// Stand-in for the Xperia Camera Add-on library class CameraParameters (renamed com.sonymobile.camera.addon.*; not served
// by any registry): keeps each camera's last Camera.Parameters (flattened) in this process.
package com.velnenor.camera.addon.common;

import android.content.Context;
import android.hardware.Camera;

import java.util.HashMap;
import java.util.Map;

public class CameraParameters {
    private static final Map<Integer, String> SAVED = new HashMap<Integer, String>();

    public CameraParameters(Context context) {}

    /** Saves nothing more than is already kept: the parameters are saved when given (save(int, Parameters)). */
    public boolean saveAll() {
        synchronized (SAVED) {
            return !SAVED.isEmpty();
        }
    }

    /** True if the parameters of every camera id given are kept. */
    public boolean save(int[] cameraIds) {
        synchronized (SAVED) {
            for (int id : cameraIds) if (!SAVED.containsKey(id)) return false;
            return true;
        }
    }

    public boolean save(int cameraId, Camera.Parameters params) {
        if (params == null) return false;
        synchronized (SAVED) {
            SAVED.put(cameraId, params.flatten());
        }
        return true;
    }

    public Camera.Parameters get(int cameraId) {
        synchronized (SAVED) {
            return SAVED.containsKey(cameraId) ? parameters(SAVED.get(cameraId)) : null;
        }
    }

    private static Camera.Parameters parameters(String flattened) {
        try {
            java.lang.reflect.Constructor<Camera.Parameters> c = Camera.Parameters.class.getDeclaredConstructor(Camera.class);
            c.setAccessible(true);
            Camera.Parameters p = c.newInstance((Camera) null);
            p.unflatten(flattened);
            return p;
        } catch (Exception e) {
            return null;
        }
    }
}
