package com.torterex.wsdk.domain.camera.telemetry;

public class Longitude {
    private char direction;
    private double minutes;
    private int degrees;
    private double decimalValue;

    public Longitude(){}
    
    public Longitude(long longValue) {
        setRegisterValue(longValue);
    }

    /**
     * Same layout as Latitude, except bit 31 selects W or E and the value field is the low 30 bits
     * rather than 24.
     */
    public void setRegisterValue(long longValue) {
        if ((longValue & 0x80000000L) > 0) { //Scan for sign bit
            direction = 'W';
        } else {
            direction = 'E';
        }

        int sign;
        if ((longValue & 0x40000000L) > 0) { //Scan for negative sign bit
            sign = -1;
        } else {
            sign = 1;
        }

        long value = longValue & 0x3FFFFFFFL; //Scan for longitude bits

        // 1224000 gives 12 degrees and 24.0 minutes, a decimal value of 12.4. With bit 31 set, the
        // decimal becomes -12.4 while degrees stays 12.
        degrees = (int) (value / 100000); //Get whole number of degrees
        value -= degrees * 100000; //Clear whole number part of degrees
        minutes = (double) value / 1000; //Get decimal part of longitude
        decimalValue = degrees + minutes / 60;

        // Western hemisphere flips the decimal value only; degrees keep the plain sign
        int decimalSign = sign;
        if (direction == 'W') {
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
