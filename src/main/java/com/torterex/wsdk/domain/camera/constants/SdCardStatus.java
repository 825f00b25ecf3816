package com.torterex.wsdk.domain.camera.constants;

/**
 * Values from the SD card
 */
public enum SdCardStatus {
    Unknown(-1),
    OK(0),                      // SD card OK
    Full(1),                    // SD card is full
    Missing(2),                 // SD card not installed
    Error(3),                   // SD card not working
    Busy(4);                    // SD card is busy

    private final int mValue;

    SdCardStatus(int val) {
        mValue = val;
    }

    /**
     * Linear scan of values(); any number not listed, such as 7, returns Unknown, as does -1.
     */
    public static SdCardStatus fromValue(int val) {
        for (SdCardStatus status : values()) {
            if (status.getValue() == val) {
                return status;
            }
        }
        return Unknown;
    }

    /**
     * Package-private, so outside this package the number cannot be read back.
     */
    int getValue() {
        return mValue;
    }
}
