/*
 * Holds the string constants and bit-pattern tables used to address and configure the telemetry
 * sensors: two path strings for reading and writing, two-digit hex register addresses, start and
 * stop parameter strings, and one code enum per sensor setting. The sensitivity enums also carry a
 * full-scale range and the multiplier or divisor that ColumbusParser applies to raw register
 * values, so a raw reading only makes sense when converted with the matching entry.
 * gyroscopeDataRates builds a 256-entry table that maps each register value to a rate.
 */
package com.torterex.wsdk.domain.camera.telemetry;

public class ColumbusConstants {
    /**
     * The private constructor keeps the class from being instantiated outside itself; it only
     * holds static constants, nested enums and one static helper.
     */
    private ColumbusConstants() {
    }

    /**
     * The read and write paths differ only in the case of the last segment, lowercase for reading
     * and uppercase for writing, so that case must be kept exactly.
     */
    public static final String COLUMBUS_BACPAC_READ = "camera/tb";
    public static final String COLUMBUS_BACPAC_WRITE = "camera/TB";

    /**
     * Addresses are two-character lowercase hexadecimal strings grouped by sensor rather than
     * sorted, so for example the Bluetooth registers run from 1e to 25 while BACPAC control sits
     * at 05.
     */
    public static final String REG_ADD_BACPAC_HW_VERSION = "00";
    public static final String REG_ADD_BACPAC_SW_VERSION = "01";
    public static final String REG_ADD_BATTERY_STATUS = "02";
    public static final String REG_ADD_EXTERNAL_TEMP = "03";
    public static final String REG_ADD_INTERNAL_TEMP = "04";
    public static final String REG_ADD_DATA_STREAM_WATERMARK_LEVEL = "27";
    public static final String REG_ADD_BT_CLASSIC_WHITELIST_MGMT = "1f";
    public static final String REG_ADD_BT_CLASSIC_CONTROL = "1e";
    public static final String REG_ADD_BT_CLASSIC_GENERIC_DATA = "21";
    public static final String REG_ADD_BTLE_GENERIC_DATA = "25";
    public static final String REG_ADD_BTLE_MAC_ADD = "24";
    public static final String REG_ADD_BTLE_WHITELIST_MGMT = "23";
    public static final String REG_ADD_BTLE_CONTROL = "22";
    public static final String REG_ADD_BACPAC_CONTROL = "05";
    public static final String REG_ADD_INTERRUPT_STATUS = "06";
    public static final String REG_ADD_INTERRUPT_MASK = "07";
    public static final String REG_ADD_ACCEL_CONFIG = "09";
    public static final String REG_ADD_ACCEL_X = "0e";
    public static final String REG_ADD_ACCEL_Y = "0f";
    public static final String REG_ADD_ACCEL_Z = "10";
    public static final String REG_ADD_GYROS_CONFIG = "0b";
    public static final String REG_ADD_GYRO_X = "14";
    public static final String REG_ADD_GYRO_Y = "15";
    public static final String REG_ADD_GYRO_Z = "16";
    public static final String REG_ADD_INT_PRESSURE_CONFIG = "0d";
    public static final String REG_ADD_PRESSURE = "17";
    public static final String REG_ADD_MAGNETO_CONFIG = "0a";
    public static final String REG_ADD_MAGNETO_X = "11";
    public static final String REG_ADD_MAGNETO_Y = "12";
    public static final String REG_ADD_MAGNETO_Z = "13";
    public static final String REG_ADD_GNSS_STATUS = "08";
    public static final String REG_ADD_GNSS_CONFIG = "0c";
    public static final String REG_ADD_GNSS_FIX_TIME_STAMP_LSB = "18";
    public static final String REG_ADD_GNSS_FIX_LATITUDE = "19";
    public static final String REG_ADD_GNSS_FIX_LONGITUDE = "1a";
    public static final String REG_ADD_GNSS_ALTITUDE = "1b";
    public static final String REG_ADD_GNSS_HDOP = "1c";
    public static final String REG_ADD_GNSS_SPEED = "1d";

    /**
     * ff is above every other address here, which all fall between 00 and 27.
     */
    public static final String REG_ADD_VIRTUAL = "ff";


    /**
     * Compile-time concatenation yields the literal %00%01; the stop parameter differs only in its
     * last two characters.
     */
    public static final String PARAM_START_DATA_COLLECTION = "%" + "00" + "%" + "01";
    public static final String PARAM_STOP_DATA_COLLECTION = "%" + "00" + "%" + "02";

    public enum AccelerometerRate {
        POWER_DOWN("000"),
        RATE_1_HZ("001"),
        RATE_10_HZ("010"),
        RATE_25_HZ("011"),
        RATE_50_HZ("100"),
        RATE_100_HZ("101"),
        RATE_200_HZ("110"),
        RATE_400_HZ("111");

        private String code;

        AccelerometerRate(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    /**
     * The sensitivity field is the multiplier getAccelerometerValue uses: a full-scale raw reading
     * maps to plus or minus twice it, so SENSITIVITY_4G with raw 32767 gives 32767 * 2 * 2 / 32767
     * = 4.0.
     */
    public enum AccelerometerSensitivity {
        SENSITIVITY_2G("00", new double[]{-2., 2.}, 1),
        SENSITIVITY_4G("01", new double[]{-4., 4.}, 2),
        SENSITIVITY_8G("10", new double[]{-8., 8.}, 4),
        SENSITIVITY_16G("11", new double[]{-16., 16.}, 12);

        private final String code;
        private final int value;
        private final double[] range;
        private final int sensitivity;

        AccelerometerSensitivity(final String code, double[] range, int sensitivity) {
            this.code = code;
            // value is the code read as base 2, so "10" becomes 2 and "11" becomes 3.
            this.value = Integer.parseInt(code, 2);
            this.range = range;
            this.sensitivity = sensitivity;

        }

        public String code() {
            return code;
        }

        public int value() {
            return value;
        }

        public double[] range() {
            return range;
        }

        public int sensitivity() {
            return sensitivity;
        }
    }

    /**
     * The table is indexed by 255 minus the register value, so index 0 holds register 255 and
     * index 255 holds register 0; each entry is 10000 divided by a divisor that grows with the
     * register value, so rates rise with the index.
     */
    public static double[] gyroscopeDataRates() {
        double[] values = new double[256];

        // Register values 255..180: step of 20 starting at 500
        for (int i = 255; i >= 180; i--) {
            // Register 255 gives 10000 / (76 * 20 + 500) = 10000 / 2020, about 4.95, at index 0;
            // register 180 gives 10000 / 520, about 19.23, at index 75.
            values[255 - i] = 10000.0 / ((i - 179) * 20 + 500);
        }

        // Register values 179..100: step of 5 starting at 100
        for (int i = 179; i >= 100; i--) {
            // Register 179 gives 10000 / 500 = 20 at index 76; register 100 gives 10000 / 105,
            // about 95.24, at index 155.
            values[255 - i] = 10000.0 / ((i - 99) * 5 + 100);
        }

        // Register values 99..0: step of 1
        for (int i = 99; i >= 0; i--) {
            // Register 99 gives 100 at index 156 and register 0 gives 10000 at index 255; the + 1
            // keeps the divisor above zero.
            values[255 - i] = 10000.0 / (i + 1);
        }
        return values;
    }

    /**
     * Each entry has two divisors: getMagnetometerXYValue uses gainXY and getMagnetometerZValue
     * uses gainZ, so with SENSITIVITY_1_3 a raw 1100 reads 1.0 on X or Y but about 1.12 on Z.
     */
    public enum MagnetometerSensitivity {
        SENSITIVITY_1_3("001", new double[]{-1.3, 1.3}, 1100, 980),
        SENSITIVITY_1_9("010", new double[]{-1.9, 1.9}, 855, 760),
        SENSITIVITY_2_5("011", new double[]{-2.5, 2.5}, 670, 600),
        SENSITIVITY_4_0("100", new double[]{-4., 4.}, 450, 400),
        SENSITIVITY_4_7("101", new double[]{-4.7, 4.7}, 400, 355),
        SENSITIVITY_5_6("110", new double[]{-5.6, 5.6}, 330, 295),
        SENSITIVITY_8_1("111", new double[]{-8.1, 8.1}, 230, 205);

        private final String code;
        private final double[] range;
        private final int gainXY, gainZ;

        MagnetometerSensitivity(final String code, double[] range, int gainXY, int gainZ) {
            this.code = code;
            this.range = range;
            this.gainXY = gainXY;
            this.gainZ = gainZ;

        }

        public String code() {
            return code;
        }

        public double[] range() {
            return range;
        }

        public int gainXY() {
            return gainXY;
        }

        public int gainZ() {
            return gainZ;
        }
    }

    public enum MagnetometerOutputDataRate {
        RATE_0_75HZ("000"),
        RATE_1_5HZ("001"),
        RATE_3HZ("010"),
        RATE_7_5HZ("011"),
        RATE_15HZ("100"),
        RATE_30HZ("101"),
        RATE_75HZ("110"),
        RATE_220HZ("111");

        private String code;

        MagnetometerOutputDataRate(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    /**
     * The sensitivity field is the divisor getGyroscopeValue applies to the signed raw value, so
     * at SENSITIVITY_250DPS a raw 1200 gives 10.0; codes 011 and 100 both carry the same range and
     * divisor.
     */
    public enum GyroscopeSensitivity {
        SENSITIVITY_2000DPS("000", new double[]{-2000., 2000.}, 15),
        SENSITIVITY_1000DPS("001", new double[]{-1000., 1000.}, 30),
        SENSITIVITY_500DPS("010", new double[]{-500., 500.}, 60),
        SENSITIVITY_250DPS("011", new double[]{-250., 250.}, 120),
        SENSITIVITY_250DPS_2("100", new double[]{-250., 250.}, 120),
        SENSITIVITY_125DPS("101", new double[]{-125., 125.}, 240),
        SENSITIVITY_62_5DPS("110", new double[]{-62.5, 62.5}, 480),
        SENSITIVITY_31_25DPS("111", new double[]{-31.25, 31.25}, 960);

        private final String code;
        private final double[] range;
        private final int sensitivity;

        GyroscopeSensitivity(final String code, double[] range, int sensitivity) {
            this.code = code;
            this.range = range;
            this.sensitivity = sensitivity;

        }

        public String code() {
            return code;
        }

        public double[] range() {
            return range;
        }

        public int sensitivity() {
            return sensitivity;
        }
    }

    /**
     * Four-bit codes covering all 16 patterns from 0000 to 1111 in declaration order.
     */
    public enum GyroscopeBandwidth {
        BW_2Hz("0000"),
        BW_4HZ("0001"),
        BW_6HZ("0010"),
        BW_8HZ("0011"),
        BW_10HZ("0100"),
        BW_14HZ("0101"),
        BW_22HZ("0110"),
        BW_33HZ("0111"),
        BW_50HZ("1000"),
        BW_75HZ("1001"),
        BW_100HZ("1010"),
        BW_150HZ("1011"),
        BW_200HZ("1100"),
        BW_250HZ("1101"),
        BW_300HZ("1110"),
        BW_400HZ("1111");

        private String code;

        GyroscopeBandwidth(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    /**
     * Only five of the eight three-bit patterns are defined, 000 through 100.
     */
    public enum PressureSensorDataRate {
        ONE_SHOT("000"),
        RATE_1HZ("001"),
        RATE_7HZ("010"),
        RATE_12_5HZ("011"),
        RATE_25HZ("100");

        private String code;

        PressureSensorDataRate(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    /**
     * Uses the same two-bit patterns as PressureSensorPressureAveraging, but as a separate type,
     * so one cannot be passed where the other is expected.
     */
    public enum PressureSensorTemperatureAveraging {
        AVERAGING_8_SAMPLE("00"),
        AVERAGING_32_SAMPLE("01"),
        AVERAGING_128_SAMPLE("10"),
        AVERAGING_512_SAMPLE("11");

        private String code;

        PressureSensorTemperatureAveraging(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    public enum PressureSensorPressureAveraging {
        AVERAGING_8_SAMPLE("00"),
        AVERAGING_32_SAMPLE("01"),
        AVERAGING_128_SAMPLE("10"),
        AVERAGING_512_SAMPLE("11");

        private String code;

        PressureSensorPressureAveraging(final String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }
}
