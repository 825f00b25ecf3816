/*
 * Names the parts of camera status as enum constants; declaration order fixes each constant's
 * ordinal.
 */
package com.torterex.wsdk.domain.camera.constants;

/**
 * Camera status field names.
 */
public enum CameraFields {
    Mode,
    General,
    GeneralExtended,
    BacPac,
    CameraName,
    CameraReady,
    CameraSettings,
    BatteryLevels,
    CameraVersion,
    ArchiveCamera,
    OtaCancelled,
    OtaReconnectFailed,
    SecondaryCamera
}
