package com.torterex.wsdk.domain.camera.telemetry;

public class Latitude {
    private char direction;
    private double minutes;
    private int degrees;
    private double decimalValue;

    public Latitude() {
    }

    public Latitude(long latValue) {
        setRegisterValue(latValue);
    }

    /**
     * Bit 31 selects S or N, and bit 30 negates the sign. The low 24 bits hold degrees * 100000 +
     * minutes * 1000, so bits 24..29 are ignored.
     */
    public void setRegisterValue(long latValue) {
        if ((latValue & 0x80000000L) > 0) { //Scan for sign bit
            direction = 'S';
        } else {
            direction = 'N';
        }

        int sign;
        if ((latValue & 0x40000000L) > 0) { //Scan for negative sign bit
            sign = -1;
        } else {
            sign = 1;
        }

        long value = latValue;
        value = value & 0x00FFFFFF; //Scan for Latitude bits

        // 4530500 gives 45 degrees and 30.5 minutes, a decimal value of about 45.5083. With bit 31
        // set, the decimal becomes -45.5083 while degrees stays 45.
        degrees = (int) (value / 100000); //Get whole number of degrees
        value -= degrees * 100000; //Clear whole number part of degrees
        minutes = (double) value / 1000; //Get decimal part of latitude
        decimalValue = degrees + minutes / 60;

        // Southern hemisphere flips the decimal value only; degrees keep the plain sign
        int decimalSign = sign;
        if (direction == 'S') {
            decimalSign *= -1;
        }

        decimalValue *= decimalSign;
        degrees *= sign;
    }

    public char getDirection() {
        return direction;
    }

    public int getDegrees() {
        return degrees;
    }

    public double getMinutes() {
        return minutes;
    }

    public double getDecimalValue() {
        return decimalValue;
    }
}
