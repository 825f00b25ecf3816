package com.torterex.wsdk.domain.camera.constants;

/**
 * Case definitions for fw_update_ota
 */

public enum CameraFwupdateOtaStatus {
    /**
     * value() is the status number; each SMARTY_ entry is its plain counterpart plus 5, e.g.
     * DOWNLOADING 1 and SMARTY_DOWNLOADING 6.
     */
    IDLE(0),
    DOWNLOADING(1),
    VERIFYING(2),
    DOWNLOAD_FAILED(3),
    VERIFY_FAILED(4),
    READY(5),
    SMARTY_DOWNLOADING(6),
    SMARTY_VERIFYING(7),
    SMARTY_DOWNLOAD_FAILED(8),
    SMARTY_VERIFY_FAILED(9),
    SMARTY_READY(10);

    private final int mValue;

    private CameraFwupdateOtaStatus(final int value) {
        mValue = value;
    }

    /**
     * Gets the intrinsic enum value.
     *
     * @return the enum value
     */
    public int value() {
        return mValue;
    }
}
