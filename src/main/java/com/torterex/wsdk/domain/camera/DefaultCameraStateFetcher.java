/*
 * Implements ICameraStateFetcher without fetching: init marks the camera attached and reports
 * success, while destroy, reset and fetchState do nothing.
 */
package com.torterex.wsdk.domain.camera;

public class DefaultCameraStateFetcher implements ICameraStateFetcher {

    private final GoProCamera mCamera;

    public DefaultCameraStateFetcher(GoProCamera goProCamera) {
        mCamera = goProCamera;
    }

    @Override
    public boolean init() {
        mCamera.setCameraAttached(true);
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void fetchState(GoProCamera goProCamera) {
        // Do nothing
    }
}
