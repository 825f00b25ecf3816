package com.velnenor.camera.addon.internal.capabilities;

import android.content.Context;
import android.hardware.Camera;

import com.velnenor.camera.addon.common.CameraParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps {@link CameraParameters}
 */
public class CameraParametersCache {

    /**
     * Wrapped instance; calls delegate to it.
     */
    private final CameraParameters mImpl;

    public CameraParametersCache(Context context) {
        mImpl = new CameraParameters(context);
    }

    /**
     * See {@link CameraParameters#saveAll()}.
     *
     * @return true if successful save
     */
    public boolean saveAll() {
        return mImpl.saveAll();
    }
    /**
     * Saves the parameters of every camera except the given one.
     *
     * @return true if successful save
     * @see CameraParameters#save(int[])
     */
    public boolean saveExcept(int cameraId) {
        // Saves every camera id from 0 to the count except cameraId, e.g. 3 cameras except 1 gives
        // {0, 2}. An out-of-range id saves all cameras.
        List<Integer> list = new ArrayList<>();
        for (int i=0; i < Camera.getNumberOfCameras(); i++) {
            if (i != cameraId) {
                list.add(i);
            }
        }
        int[] ints = new int[list.size()];
        for (int i = 0, size = ints.length; i < size ; i++) {
            ints[i] = list.get(i);
        }
        return mImpl.save(ints);
    }
    /**
     * See {@link CameraParameters#save(int, Camera.Parameters)}.
     *
     * @return true if successful save.
     */
    public boolean save(int cameraId, Camera.Parameters params) {
        return mImpl.save(cameraId, params);
    }
    /**
     * See {@link CameraParameters#get(int)}.
     *
     * @return CameraParameters for cameraId
     */
    public Camera.Parameters get(int cameraId) {
        return mImpl.get(cameraId);
    }
}
