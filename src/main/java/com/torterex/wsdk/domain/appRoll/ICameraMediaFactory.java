package com.torterex.wsdk.domain.appRoll;

/**
 *
 * Factory for generating TCameraMedia objects from CameraMedia objects.
 *
 */
public interface ICameraMediaFactory<TCameraMedia> {
    /**
     *
     * Creates an instance of TCameraMedia from a CameraMedia instance.
     *
     * @param cameraMedia CameraMedia instance to create the result from.
     * @return TCameraMedia instance.
     */
    TCameraMedia createCameraMedia(CameraMedia cameraMedia);
}
