/*
 * Converts raw sensor and GNSS register readings, passed as longs, into physical values or display
 * strings. Sensor methods first sign-extend the low 16 or 24 bits through the private
 * two's-complement helpers, then scale by a factor taken from a ColumbusConstants sensitivity
 * entry or by a fixed constant. GNSS coordinates are decoded by Latitude and Longitude, and the
 * other GNSS values are fixed-point decimals.
 */
package com.torterex.wsdk.domain.camera.telemetry;

public class ColumbusParser {
    /**
     * These endpoints are the divisors getAccelerometerValue uses for negative and positive
     * readings respectively.
     */
    private static final double[] TWO_BYTE_TWOS_COMPLIMENT_RANGE = new double[]{-32768, 32767};
    private static final double[] THREE_BYTE_TWOS_COMPLIMENT_RANGE = new double[]{-8388608, 8388607};

    public static double getAccelerometerValue(long accelSingleAxisValue, ColumbusConstants.AccelerometerSensitivity sensitivity) {
        int val = get2Byte2sComplimentValue(accelSingleAxisValue);
        double value;
        // Negative readings are divided by -32768 and positive ones by 32767, so each extreme maps
        // exactly to minus or plus twice the multiplier; raw 0xC000 (-16384) with SENSITIVITY_2G
        // gives 32768 / -32768 = -1.0.
        if (val < 0) {
            value = val * -1 * 2 * sensitivity.sensitivity();
            value = value / TWO_BYTE_TWOS_COMPLIMENT_RANGE[0];
        } else {
            value = val * 1 * 2 * sensitivity.sensitivity();
            value = value / TWO_BYTE_TWOS_COMPLIMENT_RANGE[1];
        }

        return value;
    }

    public static double getMagnetometerXYValue(long magnetoSingleAxisValue, ColumbusConstants.MagnetometerSensitivity sensitivity) {
        double value = get2Byte2sComplimentValue(magnetoSingleAxisValue);
        value /= sensitivity.gainXY();
        return value;
    }

    public static double getMagnetometerZValue(long magnetoSingleAxisValue, ColumbusConstants.MagnetometerSensitivity sensitivity) {
        double value = get2Byte2sComplimentValue(magnetoSingleAxisValue);
        value /= sensitivity.gainZ();
        return value;
    }

    public static double getGyroscopeValue(long gyroSingleAxisValue, ColumbusConstants.GyroscopeSensitivity sensitivity) {
        double value = get2Byte2sComplimentValue(gyroSingleAxisValue);
        value /= sensitivity.sensitivity();
        return value;
    }

    /**
     * The signed 24-bit value is divided by 4096, so raw 0x001000 gives 1.0.
     */
    public static double getPressureValue(long pressureValue) {
        double value = get3Byte2sComplimentValue(pressureValue);
        value /= 4096;
        return value;
    }

    public static double getTemperatureValue(long temperatureValue) {
        double value = get2Byte2sComplimentValue(temperatureValue);
        // Raw 0 reads 42.5 and every 480 counts add one, so raw 0xFE20 (-480) reads 41.5.
        value = value / 480 + 42.5;

        return value;
    }

    public static String getGnssLatitudeStringRepresentation(long latValue) {
        Latitude lat = new Latitude(latValue);
        // String.format uses the default locale, so the decimal separator in the minutes can vary.
        String output = lat.getDegrees() + " deg " + String.format("%.5f", lat.getMinutes()) + " min " + lat.getDirection();
        return output;
    }

    public static double getGnssLatitudeDecimal(long latValue) {
        Latitude lat = new Latitude(latValue);
        double output = lat.getDecimalValue();
        return output;
    }

    public static String getGnssLongitudeStringRepresentation(long longValue) {
        Longitude lng = new Longitude(longValue);
        String output = lng.getDegrees() + " deg " + String.format("%.5f", lng.getMinutes()) + " min " + lng.getDirection();
        return output;
    }

    public static double getGnssLongitudeDecimal(long longValue) {
        Longitude lng = new Longitude(longValue);
        double output = lng.getDecimalValue();
        return output;
    }

    /**
     * The value is read as the decimal digits hhmmss, so 123456 becomes 12:34:56 UTC; parts are
     * not zero-padded, so 90503 becomes 9:5:3 UTC.
     */
    public static String getGnssFixTimeString(long timeValue) {
        int time = (int) timeValue;
        int hr = (int) time / 10000;
        time -= hr * 10000;
        int min = (int) time / 100;
        time -= min * 100;
        int sec = time;
        return "" + hr + ":" + min + ":" + sec + " UTC";
    }

    public static double getGnssAltitudeInMeters(long altValue) {
        // Fixed point in tenths, so raw 1234 gives 123.4.
        double output = altValue / 10.0;
        return output;
    }

    public static double getGnssHdop(long hdopvalue) {
        double output = hdopvalue / 100.0;
        return output;
    }

    public static double getGnssSpeedValueInKph(long speedValue) {
        double output = speedValue / 10.0;
        return output;
    }

    /**
     * This is the linear map that sends previousRange[0] to newRange[0] and previousRange[1] to
     * newRange[1]; the two previous endpoints must differ, or both terms divide by zero.
     */
    private static double scaleValue(int value, double[] previousRange, double newRange[]) {
        double m = (newRange[0] - newRange[1]) / (previousRange[0] - previousRange[1]);
        double n = (previousRange[0] * newRange[1] - newRange[0] * previousRange[1]) / (previousRange[0] - previousRange[1]);

        return m * value + n;
    }

    /**
     * Only the low 16 bits count; when bit 15 is set, inverting and adding one gives the
     * magnitude, so 0xFFFE becomes -2 and 0x8000 becomes -32768.
     */
    private static int get2Byte2sComplimentValue(long singleAxisValueInLong) {
        int singleAxisValue = (int) singleAxisValueInLong;
        singleAxisValue &= 0x0000FFFF; //Remove all top bits

        if ((singleAxisValue & 0x8000) > 0) { //Check for negative (last bit =1)
            singleAxisValue = (singleAxisValue ^ 0xFFFF) + 1;
            singleAxisValue *= -1;
        }

        return singleAxisValue;
    }

    /**
     * Works like the 16-bit helper with bit 23 as the sign, so 0xFFFFFF becomes -1 and 0x800000
     * becomes -8388608.
     */
    private static int get3Byte2sComplimentValue(long singleAxisValueInLong) {
        int singleAxisValue = (int) singleAxisValueInLong;
        singleAxisValue &= 0x00FFFFFF; //Remove all top bits

        if ((singleAxisValue & 0x800000) > 0) { //Check for negative (last bit =1)
            singleAxisValue = (singleAxisValue ^ 0xFFFFFF) + 1;
            singleAxisValue *= -1;
        }

        return singleAxisValue;
    }
}
