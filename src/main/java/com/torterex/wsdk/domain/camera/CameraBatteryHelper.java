package com.torterex.wsdk.domain.camera;

class CameraBatteryHelper {
    /**
     * The values 846 and 178 in the HeroII mapping equal MIN_BATTERY and BATTERY_RANGE but are
     * written as literals, so keep them in sync.
     */
    private static final int MAX_BATTERY = 1024;
    private static final int MIN_BATTERY = 846;
    private static final int BATTERY_RANGE = MAX_BATTERY - MIN_BATTERY;
    private final GoProCamera mCamera;

    public CameraBatteryHelper(final GoProCamera camera) {
        mCamera = camera;
    }

    public boolean isCameraBatteryLow() {
        return isCameraBatteryLow(getCameraBatteryLevel());
    }

    public boolean isSecondaryCameraBatteryLow() {
        // The secondary level is used raw, with no per-model mapping.
        return isCameraBatteryLow(mCamera.getSecondaryCameraBatteryLevel());
    }

    /**
     * Gets the battery level. Battery values depend on the camera you're connected to.
     *
     * @return battery level
     */
    public int getCameraBatteryLevel() {
        int status;
        // Only model 1 is mapped to levels 0 to 4. Other models return the raw value unchanged.
        if(mCamera.getModel() != 1) {
            status = getCameraBatteryLevelMavericks();
        } else {
            status = getCameraBatteryLevelHero2();
        }
        return status;
    }

    /**
     * Gets the battery level for Mavericks
     *
     * @return raw battery level reported by the camera
     */
    private int getCameraBatteryLevelMavericks() {
        return mCamera.getCameraBatteryLevelRaw();
    }

    /**
     * Gets the battery level for HeroII
     */
    private int getCameraBatteryLevelHero2() {
        int batteryLevel = mCamera.getCameraBatteryLevelRaw();
        // if MSB is set it indicates that the camera is currently charging
        if((batteryLevel & 0x80) != 0) {
            // A charging camera is reported as full.
            batteryLevel = 4;
        } else {
            // Integer division truncates. For example, raw 50 gives 50*178/100 = 89, plus 846 is
            // 935, which is level 2. Raw 24 or less gives level 0.
            batteryLevel = (batteryLevel * 178 / 100) + 846;
            if(batteryLevel <= 888) {
                batteryLevel = 0;
            } else if(batteryLevel <= 911) {
                batteryLevel = 1;
            } else if(batteryLevel <= 949) {
                batteryLevel = 2;
            } else if(batteryLevel <= 1024) {
                batteryLevel = 3;
            } else {
                batteryLevel = 4;
            }
        }
        return batteryLevel;
    }

    /**
     * Helper method to determine if the battery level is low
     *
     * @param batteryLevel the battery level
     * @return true if the battery should be considered low, false otherwise
     */
    private boolean isCameraBatteryLow(final int batteryLevel) {
        // For model 1 this means level 0. For other models it means the raw value is at most 0.
        return batteryLevel <= 0;
    }
}
