/*
 * Reads and writes registers of an attached sensor module over the camera connection, and keeps a
 * local copy of which sensors are enabled for observers. Reads go through
 * readColumbusRegisterAddress as HTTP GETs: a 2xx body is parsed as a status byte followed by the
 * value. Writes go out as percent-encoded register and value strings through sendCommand on
 * camera/TB. Most setters read a register, render its low 16 bits as a binary string, splice in
 * the new field bits and write the result back. Toggles flip one bit of register 05, invert the
 * matching cached flag on success and notify observers, while remoteRefreshSensorStatus reloads
 * every cached flag from that register.
 */
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.telemetry.ColumbusConstants;
import com.torterex.wsdk.domain.contract.IColumbusObserver;
import com.torterex.wsdk.domain.contract.SafeStateObservable;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * Observers live in the inherited mObservers collection and hear about cached sensor-flag changes
 * only through notifySensorStatusChanged.
 */
public class ColumbusBacPac extends SafeStateObservable<IColumbusObserver> {

    /**
     * Used verbatim as the start of every register-read URL; only the three-argument constructor
     * sets it.
     */
    private String mCameraAddress;
    /**
     * Sent unencoded as the t query parameter of each read URL.
     */
    private String mToken;

    /**
     * Carries both reads (sendGETHttpResponse) and writes (sendCommand); it stays null after the
     * no-argument constructor.
     */
    private LegacyCameraCommandSender mConnection;

    /**
     * One-bit masks for register 05, bits 0 through 8 in order; toggleBacPacSensor XORs one in,
     * and remoteRefreshSensorStatus reads the same bit into the matching flag below.
     */
    private int maskStop = 0x0001;
    private int maskOverrun = 0x0002;
    private int maskAccel = 0x0004;
    private int maskMag = 0x0008;
    private int maskGyro = 0x0010;
    private int maskGps = 0x0020;
    private int maskPress = 0x0040;
    private int maskTemp = 0x0080;
    private int maskHeart = 0x0100;

    //Sensor states
    private boolean sensorCaptureStopped;
    /**
     * Cached copies of register 05 bits: false until remoteRefreshSensorStatus loads them, after
     * which only that method or a successful toggle changes them.
     */
    private boolean overrunEnabled;
    private boolean accelerometerEnabled;
    private boolean magnetometerEnabled;
    private boolean gyroscopeEnabled;
    private boolean gpsEnabled;
    private boolean pressureEnabled;
    private boolean temperatureEnabled;
    private boolean heartRateEnabled;

    /**
     * Leaves address, token and connection null, so the remote methods need the three-argument
     * constructor.
     */
    public ColumbusBacPac() {
    }

    public ColumbusBacPac(String cameraIP, LegacyCameraCommandSender connection, String token) {
        this.mCameraAddress = cameraIP;
        this.mConnection = connection;
        this.mToken = token;
    }

    /**
     * Calls onSettingsChanged on each observer while holding the lock on mObservers, so every
     * callback runs under that lock.
     */
    public void notifySensorStatusChanged(EnumSet<Sensor> changes){
        synchronized (mObservers) {
            for (IColumbusObserver observer : mObservers) {
                observer.onSettingsChanged(changes);
            }
        }
    }

    /**
     *
     * @return true if command sent successfully, false otherwise
     */
    public boolean remoteStartDataCollection() {
        // Writes a fixed payload to camera/TB; the result only reflects what sendCommand reports.
        return mConnection.sendCommand("camera/TB", "%00%01", ParameterFlag.FLAG_NONE);
    }

    /**
     *
     * @return true if command sent successfully, false otherwise
     */
    public boolean remoteStopDataCollection() {
        // Same endpoint as the start command, with the payload ending in 02 instead of 01.
        return  mConnection.sendCommand("camera/TB", "%00%02", ParameterFlag.FLAG_NONE);
    }

    /**
     *
     * @return The BacPac HW Version. Null if a valid hardware version isn't retrieved.
     */
    public String remoteGetBacPacHardwareVersion() {
        String hardwareVersion = null;
        ColumbusData cd;
        try {
            // Register 00; any exception from the request is swallowed and reported as null.
            cd = readColumbusRegisterAddress("00");
        } catch (Exception e) {
            return null;
        }
        if (cd.isSuccessful() == false) {
            return null;
        }

        GoProProtocolParser p = cd.getParser();
        int id = p.extractUnsignedByte();
        // This requires the first byte to be exactly 2, whereas remoteGetColumbusFourByteValue
        // accepts any first byte from 200 to 255; any other value yields null.
        if(id == 2) {
            // Minor comes before major in the body, so bytes 2, 5, 1 give "1.5".
            short minor = p.extractUnsignedByte();
            short major = p.extractUnsignedByte();
            hardwareVersion = major + "." + minor;
        }

        return hardwareVersion;
    }

    /**
     *
     * @return The BacPac SW Version. Null if a valid software version isn't retrieved.
     */
    public String remoteGetBacPacSoftwareVersion() {
        String softwareVersion = null;
        ColumbusData cd;

        try {
            // Register 01, parsed the same way as the hardware version.
            cd = readColumbusRegisterAddress("01");
        } catch (Exception e) {
            return null;
        }

        if (!cd.isSuccessful()) {
            return null;
        }

        GoProProtocolParser p = cd.getParser();

        int id = p.extractUnsignedByte();
        if (id == 2) {
            short minor = p.extractUnsignedByte();
            short major = p.extractUnsignedByte();
            softwareVersion = major + "." + minor;
        }

        return softwareVersion;
    }

    /**
     *
     * @return If remoteGetColumbusTemperature is successful, an uncalibrated temperature value from the external temperature sensor. Otherwise throws exception.
     * @throws Exception
     */
    public Short remoteGetColumbusExternalTemperatureUncalibrated() throws Exception {
        // Register 03; each of these getters issues its own read, so fetching both values costs
        // two requests.
        return remoteGetColumbusTemperature("03").first;
    }

    /**
     *
     * @return If remoteGetColumbusTemperature is successful, a calibrated temperature value from the external temperature sensor. Otherwise throws exception.
     * @throws Exception
     */
    public Short remoteGetColumbusExternalTemperatureCalibrated() throws Exception {
        return remoteGetColumbusTemperature("03").second;
    }

    /**
     *
     * @return If remoteGetColumbusTemperature is successful, an uncalibrated temperature value from the internal temperature sensor. Otherwise throws exception.
     * @throws Exception
     */
    public Short remoteGetColumbusInternalTemperatureUncalibrated() throws Exception {
        // Register 04, same layout as register 03.
        return remoteGetColumbusTemperature("04").first;
    }

    /**
     *
     * @return If remoteGetColumbusTemperature is successful, a calibrated temperature value from the internal temperature sensor. Otherwise throws exception.
     * @throws Exception
     */
    public Short remoteGetColumbusInternalTemperatureCalibrated() throws Exception {
        return remoteGetColumbusTemperature("04").second;
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the X direction accelerometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusAccelerometerX() throws Exception {
        // Each getter here reads one register, 0e through 1d, and returns what extractInteger
        // yields as a long; a failed read throws rather than returning a sentinel.
        return remoteGetColumbusFourByteValue("0e");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Y direction accelerometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusAccelerometerY() throws Exception {
        return remoteGetColumbusFourByteValue("0f");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Z direction accelerometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusAccelerometerZ() throws Exception {
        return remoteGetColumbusFourByteValue("10");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the X direction magnetometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusMagnetometerX() throws Exception {
        return remoteGetColumbusFourByteValue("11");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Y direction magnetometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusMagnetometerY() throws Exception {
        return remoteGetColumbusFourByteValue("12");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Z direction magnetometer value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusMagnetometerZ() throws Exception {
        return remoteGetColumbusFourByteValue("13");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the X direction gyroscope value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGyroscopeX() throws Exception {
        return remoteGetColumbusFourByteValue("14");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Y direction gyroscope value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGyroscopeY() throws Exception {
        return remoteGetColumbusFourByteValue("15");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the Z direction gyroscope value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGyroscopeZ() throws Exception {
        return remoteGetColumbusFourByteValue("16");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, a pressure value. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusPressure() throws Exception {
        return remoteGetColumbusFourByteValue("17");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS fix time stamp. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssFixTimeStamp() throws Exception {
        return remoteGetColumbusFourByteValue("18");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS latitude. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssLatitude() throws Exception {
        return remoteGetColumbusFourByteValue("19");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS longitude. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssLongitude() throws Exception {
        return remoteGetColumbusFourByteValue("1a");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS altitude. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssAltitude() throws Exception {
        return remoteGetColumbusFourByteValue("1b");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS HDOP. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssHdop() throws Exception {
        return remoteGetColumbusFourByteValue("1c");
    }

    /**
     * @return If remoteGetColumbusFourByteValue is successful, the GNSS speed. Otherwise throws exception.
     * @throws Exception
     */
    public long remoteGetColumbusGnssSpeed() throws Exception {
        return remoteGetColumbusFourByteValue("1d");
    }

    /**
     * Turns the setting for stop sensor capture on and off.
     *
     * @return true if setting was successfully set, false otherwise
     */
    public boolean remoteToggleStopSensorDataCapture() throws Exception {
        // Reads register 05, flips bit 0 and writes the value back; an exception from the read
        // propagates and leaves the cached flag untouched.
        boolean success = toggleBacPacSensor(maskStop);

        if(success) {
            // Inverted rather than re-read, so the cache matches the device only if it matched
            // before the toggle, for example after remoteRefreshSensorStatus.
            sensorCaptureStopped = !sensorCaptureStopped;
            // Observers receive a set holding only the sensor whose flag changed.
            notifySensorStatusChanged(EnumSet.of(Sensor.SENSOR_CAPTURE_STOP));
        }

        return success;
    }

    /**
     * Toggles sensor overrun on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleOverrun() throws Exception {
        // Same pattern as the stop toggle, applied to bit 1; the toggles below follow it for bits
        // 2 through 8.
        boolean success = toggleBacPacSensor(maskOverrun);

        if(success) {
            overrunEnabled = !overrunEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.OVERRUN));
        }

        return success;
    }

    /**
     * Toggles accelerometer on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleAccelerometer() throws Exception {
        boolean success = toggleBacPacSensor(maskAccel);

        if(success) {
            accelerometerEnabled = !accelerometerEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.ACCELEROMETER));
        }

        return success;
    }

    /**
     * Toggles magnetometer sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleMagnetometer() throws Exception {
        boolean success = toggleBacPacSensor(maskMag);

        if(success) {
            magnetometerEnabled = !magnetometerEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.MAGNETOMETER));
        }

        return success;
    }

    /**
     * Toggles gyroscope sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleGyroscope() throws Exception {
        boolean success = toggleBacPacSensor(maskGyro);

        if(success) {
            gyroscopeEnabled = !gyroscopeEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.GYROSCOPE));
        }

        return success;
    }

    /**
     * Toggles gps sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleGps() throws Exception {
        boolean success = toggleBacPacSensor(maskGps);

        if(success) {
            gpsEnabled = !gpsEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.GPS));
        }

        return success;
    }

    /**
     * Toggles pressure sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteTogglePressure() throws Exception {
        boolean success = toggleBacPacSensor(maskPress);

        if(success) {
            pressureEnabled = !pressureEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.PRESSURE));
        }

        return success;
    }

    /**
     * Toggles temperature sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleTemperature() throws Exception {
        boolean success = toggleBacPacSensor(maskTemp);

        if(success) {
            temperatureEnabled = !temperatureEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.TEMPERATURE));
        }

        return success;
    }

    /**
     * Toggles heart rate sensor on and off
     *
     * @return true if successful
     * @throws Exception
     */
    public boolean remoteToggleHeartRate() throws Exception {
        boolean success = toggleBacPacSensor(maskHeart);

        if(success) {
            heartRateEnabled = !heartRateEnabled;
            notifySensorStatusChanged(EnumSet.of(Sensor.HEART_RATE));
        }

        return success;
    }

    /**
     *
     * @return Returns true if command successful
     * @throws Exception
     */
    public boolean remoteTurnAccelerometerHighResolutionModeOn() throws Exception {
        // Sets bit 6 of register 09.
        return remoteSetAccelerometerHighResolutionMode(true);
    }

    /**
     *
     * @return Returns true if command successful
     * @throws Exception
     */
    public boolean remoteTurnAccelerometerHighResolutionModeOff() throws Exception {
        return remoteSetAccelerometerHighResolutionMode(false);
    }

    public boolean remoteSetAccelerometerSensitivity(ColumbusConstants.AccelerometerSensitivity as) throws Exception {
        // Only the low 16 bits survive intToTwoByteBinaryString, so any higher bits of the value
        // read are written back as zero.
        int currentSensitivity = (int) remoteGetColumbusFourByteValue("09");
        String currentRegister = intToTwoByteBinaryString(currentSensitivity);
        // Replaces string indices 10 and 11, bits 5 and 4; as.code() must be exactly two binary
        // digits to keep the value 16 bits wide and the other fields in place.
        String newRegister = currentRegister.substring(0, 10) + as.code() + currentRegister.substring(12, 16);
        String controlString = buildWriteString("09", Integer.parseInt(newRegister, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetAccelerometerDataRate(ColumbusConstants.AccelerometerRate r) throws Exception {
        int value = (int) remoteGetColumbusFourByteValue("09");
        String valueStr = intToTwoByteBinaryString(value);
        // Replaces the last three characters, bits 2 to 0; current 0000000001000101 with code 011
        // becomes 0000000001000011.
        String newValue = valueStr.substring(0, 13) + r.code();
        String controlString = buildWriteString("09", Integer.parseInt(newValue, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetMagnetometerSensitivity(ColumbusConstants.MagnetometerSensitivity ms) throws Exception {
        int currentSettings = (int) remoteGetColumbusFourByteValue("0a");
        String currentSettingsStr = intToTwoByteBinaryString(currentSettings);
        // Register 0a: indices 9 to 11, bits 6 to 4, take ms.code(), which must be three digits.
        String newSettingsStr = currentSettingsStr.substring(0, 9) + ms.code() + currentSettingsStr.substring(12, 16);
        String controlString = buildWriteString("0a", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetMagnetometerDataRate(ColumbusConstants.MagnetometerOutputDataRate mdr) throws Exception {
        int currentSettings = (int) remoteGetColumbusFourByteValue("0a");
        String currentSettingsStr = intToTwoByteBinaryString(currentSettings);
        // Indices 12 to 14, bits 3 to 1, take mdr.code(), and bit 0 is kept.
        String newSettingsStr = currentSettingsStr.substring(0, 12) + mdr.code() + currentSettingsStr.substring(15, 16);
        String controlString = buildWriteString("0a", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetGyroscopeRate(double rate) throws Exception {
        // Snaps the rate to the key of the nearest supported value, then writes that key into
        // register 0b.
        int dataRateCode = getClosestGyroscopeDataRateKey(rate);
        return remoteSetGyroscopeDataRate(dataRateCode);
    }

    public double getClosestGyroscopeDataRate(double rate) {
        // Turns a key back into a rate; keys count down from the end of the array, so key 0 is the
        // last entry.
        double[] dataRates = ColumbusConstants.gyroscopeDataRates();
        return dataRates[dataRates.length - 1 - getClosestGyroscopeDataRateKey(rate)];
    }

    /**
     * Keys run in reverse array order: key 0 is the last entry and key length-1 the first;
     * Arrays.binarySearch needs gyroscopeDataRates sorted ascending.
     */
    public int getClosestGyroscopeDataRateKey(double rate) {
        double[] dataRates = ColumbusConstants.gyroscopeDataRates();
        // At or below the first entry, the key clamps to that entry's key, length-1.
        if(rate <= dataRates[0]) {
            return dataRates.length - 1;
        }
        else if(rate >= dataRates[dataRates.length - 1]) {
            // At or above the last entry, the key clamps to 0.
            return 0;
        }
        else {
            // For an ascending array such as {100, 200, 400, 800}, rate 300 is not found and
            // binarySearch returns -3, which gives insertion point 2.
            int dataRateCode = Arrays.binarySearch(dataRates, rate);
            // No exact match: use the insertion point, the first rate above the requested one
            if(dataRateCode < 0) {
                dataRateCode = -dataRateCode - 1;
            }
            // On an exact hit the key is the reversed index, so 400 at index 2 gives 4 - 2 - 1 =
            // 1.
            if(rate == dataRates[dataRateCode]) {
                return dataRates.length - dataRateCode - 1;
            }
            else if((dataRates[dataRateCode] - rate) <= (rate - dataRates[dataRateCode - 1])) {
                // The higher neighbour wins when it is no farther away, ties included: 300 is 100
                // from both 400 and 200, so 400 is picked with key 1. Index-1 is valid because
                // rate exceeds dataRates[0], which puts the insertion point at 1 or more.
                return dataRates.length - dataRateCode - 1;
            }
            else {
                // The lower neighbour at index-1 has key length - index; 250 picks 200, key 4 - 2
                // = 2, which getClosestGyroscopeDataRate maps back to dataRates[1].
                return dataRates.length - dataRateCode;
            }
        }
    }

    public boolean remoteSetGyroscopeSensitivity(ColumbusConstants.GyroscopeSensitivity gs) throws Exception {
        int currentSettings = (int) remoteGetColumbusFourByteValue("0b");
        String currentSettingsStr = intToTwoByteBinaryString(currentSettings);
        // Register 0b: indices 9 to 11, bits 6 to 4, take gs.code().
        String newSettingsStr = currentSettingsStr.substring(0, 9) + gs.code() + currentSettingsStr.substring(12, 16);
        String controlString = buildWriteString("0b", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    private boolean remoteSetGyroscopeDataRate(int dataRate) throws Exception {
        int currentSettings = (int) remoteGetColumbusFourByteValue("0b");
        String currentSettingsStr = intToTwoByteBinaryString(currentSettings);
        // The low byte of the key becomes bits 15 to 8, the current low byte is kept and the old
        // high byte is dropped; key 2 with current 0x0A35 gives 0x0235.
        String newSettingsStr = intToTwoByteBinaryString(dataRate).substring(8, 16) + currentSettingsStr.substring(8, 16);
        String controlString = buildWriteString("0b", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetGyroscopeBandwidth(ColumbusConstants.GyroscopeBandwidth bw) throws Exception {
        int currentSettings = (int) remoteGetColumbusFourByteValue("0b");
        String currentSettingsStr = intToTwoByteBinaryString(currentSettings);
        // Indices 12 to 15, bits 3 to 0, take bw.code(), which must be four digits.
        String newSettingsStr = currentSettingsStr.substring(0, 12) + bw.code();
        String controlString = buildWriteString("0b", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteResetGNSS() throws Exception {
        int currentSetting = (int) remoteGetColumbusFourByteValue("0c");
        String currentSettingsStr = intToTwoByteBinaryString(currentSetting);
        // Sets bit 15 of register 0c to 1 whatever its current value, keeping the other 15 bits.
        String newSettingsStr = "1" + currentSettingsStr.substring(1, 16);
        String controlString = buildWriteString("0c", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetPressureSensorOutputDataRate(ColumbusConstants.PressureSensorDataRate psdr) throws Exception {
        int currentSetting = (int) remoteGetColumbusFourByteValue("0d");
        String currentSettingsStr = intToTwoByteBinaryString(currentSetting);
        // Register 0d holds three pressure fields: this rate in bits 6 to 4, temperature averaging
        // in bits 3 and 2, and pressure averaging in bits 1 and 0.
        String newSettingsStr = currentSettingsStr.substring(0, 9) + psdr.code() + currentSettingsStr.substring(12, 16);
        String controlString = buildWriteString("0d", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetPressureSensorTemperatureAveraging(ColumbusConstants.PressureSensorTemperatureAveraging psta) throws Exception {
        int currentSetting = (int) remoteGetColumbusFourByteValue("0d");
        String currentSettingsStr = intToTwoByteBinaryString(currentSetting);
        // Indices 12 and 13, bits 3 and 2.
        String newSettingsStr = currentSettingsStr.substring(0, 12) + psta.code() + currentSettingsStr.substring(14, 16);
        String controlString = buildWriteString("0d", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public boolean remoteSetPressureSensorPressureAveraging(ColumbusConstants.PressureSensorPressureAveraging psta) throws Exception {
        int currentSetting = (int) remoteGetColumbusFourByteValue("0d");
        String currentSettingsStr = intToTwoByteBinaryString(currentSetting);
        // Last two characters, bits 1 and 0.
        String newSettingsStr = currentSettingsStr.substring(0, 14) + psta.code();
        String controlString = buildWriteString("0d", Integer.parseInt(newSettingsStr, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    //////////////////////////////Private functions///////////////////////////

    private String buildWriteString(String writeRegister, int integerValue) {
        // Builds "%" plus the register plus the value as four percent-prefixed hex bytes, so
        // register 09 with 0x0235 gives %09%00%00%02%35.
        return "%" + writeRegister + percentFormatHexByteString(intToFourByteHexString(integerValue));
    }

    private boolean toggleBacPacSensor(int mask) throws Exception {
        // The whole int read is XORed and written back, not just its low 16 bits; 0x0005 with mask
        // 0x0004 becomes 0x0001.
        int currentSettings = (int) remoteGetColumbusFourByteValue("05");
        int newMaskedSettings = currentSettings ^ mask;
        String controlString = buildWriteString("05", newMaskedSettings);
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    public void remoteRefreshSensorStatus() throws Exception {
       // Overwrites all nine cached flags from register 05 but does not notify observers.
       int flags = (int) remoteGetColumbusFourByteValue("05");

        String flagsStr = intToTwoByteBinaryString(flags);
        int settingsCount = flagsStr.length();
        // The string is 16 characters with bit 0 last, so settingsCount - 1 is bit 0 (maskStop)
        // and settingsCount - 9 is bit 8 (maskHeart).
        sensorCaptureStopped = flagsStr.charAt(settingsCount - 1) == '1' ? true : false;
        overrunEnabled = flagsStr.charAt(settingsCount - 2) == '1' ? true : false;
        accelerometerEnabled = flagsStr.charAt(settingsCount - 3) == '1' ? true : false;
        magnetometerEnabled = flagsStr.charAt(settingsCount - 4) == '1' ? true : false;
        gyroscopeEnabled = flagsStr.charAt(settingsCount - 5) == '1' ? true : false;
        gpsEnabled = flagsStr.charAt(settingsCount - 6) == '1' ? true : false;
        pressureEnabled = flagsStr.charAt(settingsCount - 7) == '1' ? true : false;
        temperatureEnabled = flagsStr.charAt(settingsCount - 8) == '1' ? true : false;
        heartRateEnabled = flagsStr.charAt(settingsCount - 9) == '1' ? true : false;
    }

    private Pair<Short, Short> remoteGetColumbusTemperature(String register) throws Exception {
        Pair<Short, Short> values;

        // A failed request here propagates as an exception, where the version getters return null.
        ColumbusData cd = readColumbusRegisterAddress(register);

        if (cd.isSuccessful() == false) {
            throw new Exception();
        }

        GoProProtocolParser p = cd.getParser();

        // Integer division accepts any first byte from 200 to 255; this byte is separate from the
        // HTTP status, which was already checked.
        int id = p.extractUnsignedByte() / 100;

        if(id != 2) {
            throw new Exception();
        }

        // Skip two bytes preceding the temperature values
        p.extractUnsignedByte();
        p.extractUnsignedByte();

        // Each value is one byte, with the uncalibrated value first and then the calibrated one.
        short uncalValue = p.extractUnsignedByte();
        short calValue = p.extractUnsignedByte();

        values = Pair.create(uncalValue, calValue);

        return values;
    }

    private boolean remoteSetAccelerometerHighResolutionMode(boolean shouldEnable) throws Exception {
        int value = (int) remoteGetColumbusFourByteValue("09");
        String valueStr = intToTwoByteBinaryString(value);
        String bitStr = shouldEnable ? "1" : "0";
        // Keeps indices 0 to 8 and 10 to 15, so only bit 6 changes.
        String newValue = valueStr.substring(0, 9) + bitStr + valueStr.substring(10, 16);
        String controlString = buildWriteString("09", Integer.parseInt(newValue, 2));
        return mConnection.sendCommand("camera/TB", controlString, ParameterFlag.FLAG_NONE);
    }

    /**
     * Shared read for single-value registers; it throws a bare Exception both for a non-2xx status
     * and for a first byte outside 200 to 255, with no message telling the two apart.
     */
    private long remoteGetColumbusFourByteValue(String address) throws Exception {
        long value;

        ColumbusData cd = readColumbusRegisterAddress(address);

        if (cd.isSuccessful() == false) {
            throw new Exception();
        }

        GoProProtocolParser p = cd.getParser();

        int id = p.extractUnsignedByte() / 100;

        if(id != 2) {
            throw new Exception();
        }

        // Reads the value that follows the status byte.
        value = p.extractInteger();
        return value;
    }

    private ColumbusData readColumbusRegisterAddress(String address) throws Exception {
        //Url path
        String httpPath = mCameraAddress + "/camera/tb?t=" + mToken + "&p=%" + address;
        // response.first must be the body as a byte[] and response.second the HTTP status as a
        // Number, or the casts below throw ClassCastException.
        Pair response = mConnection.sendGETHttpResponse(httpPath);
        int statusCode = ((Number) response.second).intValue();

        // Any 2xx status counts as success, and only then is the body parsed, so failed results
        // carry a null parser.
        if (statusCode / 100 == 2) {
            GoProProtocolParser p = new GoProProtocolParser((byte[]) response.first);
            return new ColumbusData(p, true, statusCode);
        } else {
            return new ColumbusData(null, false, statusCode);
        }
    }

    private String intToTwoByteBinaryString(int i) {
        // Masks to the low 16 bits and left-pads with zeros to exactly 16 characters, with index 0
        // being bit 15; 5 gives 0000000000000101 and -1 gives sixteen ones.
        String s = Integer.toBinaryString(i & 0xffff);
        return String.format("%16s", s).replace(' ', '0');
    }

    private String intToFourByteHexString(int i) {
        // Always eight lowercase hex digits, with negative ints in two's complement; 0x0235 gives
        // 00000235.
        return String.format("%08x", i & 0x0ffffffff);
    }

    private String percentFormatHexByteString(String hexByteString) {
        StringBuilder percentFormattedByteString = new StringBuilder();
        int length = hexByteString.length();

        int i = 0;
        // An odd-length string gets its first digit padded as %0x, so abc gives %0a%bc, while
        // 00000235 gives %00%00%02%35.
        if ((length % 2) > 0) {
            percentFormattedByteString.append("%0");
            percentFormattedByteString.append(hexByteString.charAt(i++));
        }

        // Each pass consumes two digits.
        while (i < (length - 1)) {
            percentFormattedByteString.append("%");
            percentFormattedByteString.append(hexByteString.charAt(i++));
            percentFormattedByteString.append(hexByteString.charAt(i++));
        }

        return percentFormattedByteString.toString();
    }

    /**
     * Names the cached flag that changed in an observer notification; constants are declared in
     * the same order as the mask bits, bit 0 first.
     */
    public enum Sensor {
        SENSOR_CAPTURE_STOP("Sensor Capture Stop"),
        OVERRUN("Overrun Enabled"),
        ACCELEROMETER("Accelerometer"),
        MAGNETOMETER("Magentometer"),
        GYROSCOPE("Gyroscope"),
        GPS("GPS"),
        PRESSURE("Pressure Sensor"),
        TEMPERATURE("Temperature Sensor"),
        HEART_RATE("Heart Rate Monitor");

        private String displayName;

        private Sensor(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }
    }

    /**
     * Result of one register read; parser is null whenever successful is false.
     */
    private static class ColumbusData {
        GoProProtocolParser parser;
        boolean successful;
        int httpCode;

        public ColumbusData(GoProProtocolParser p, boolean s, int h) {
            parser = p;
            successful = s;
            httpCode = h;
        }

        public GoProProtocolParser getParser() {
            return parser;
        }

        public void setParser(GoProProtocolParser parser) {
            this.parser = parser;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }
    }
}
