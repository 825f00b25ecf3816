/*
 * Queries and controls a Hero3-family camera and its bacpac over HTTP GET, decoding the binary
 * replies with GoProProtocolParser into BackPack, BacPacStatus, CamFields or plain maps. Query
 * methods fetch through sendGET, which rejects any non-2xx status, then check a leading result
 * code before reading fields in a fixed order. Command methods build "path?t=token&p=param" URLs
 * through sendCommandHttpResponse and count a reply as success only when its first body byte is
 * zero (passFail). The address and token come from the GoProCamera given to the constructor. Most
 * failures come back as null or false; getBackPackInfo rethrows timeouts and getBacpacStatus
 * rethrows every exception.
 */
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.common.GPNumberUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.response.StatusResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.EnumSet;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Legacy GoPro command sender for Hero3-family cameras.
 */
class LegacyCameraCommandSender implements ICameraCommandSender {
    public static final String TAG = LegacyCameraCommandSender.class.getSimpleName();
    public static final boolean LOGGING_ENABLED = false;

    /**
     * Sent through the camera's BOSS channel by setPreviewEnabled, only when enabling preview on a
     * camera that reports LTP support.
     */
    private static final String INDO_LTP_START_URL = "/gp/gpExec?p1=gpTsFeeder&a1=%22%22&c1=restart&p2=gpStream&a2=%22%22&c2=restart";

    /**
     * One shared pair returned for a null command or any exception; the 0 in second place stands
     * where no HTTP status was obtained.
     */
    private static final Pair<Boolean, Number> RESPONSE_FAILED = new Pair<>(false, 0);

    private final GoProCamera mCamera;
    /**
     * Set only in the constructor, so later changes to the camera's IP or port are not reflected
     * here.
     */
    private String mCameraAddress = null;

    public LegacyCameraCommandSender(GoProCamera camera) {
        mCamera = camera;
        mCameraAddress = "http://" + camera.getIpAddress() + ':' + camera.getPort();
    }

    public BackPack getBackPackInfo() throws SocketTimeoutException,
            ConnectTimeoutException {
        byte[] rv;
        BackPack backpack = new BackPack();

        try {
            // Built from the IP address alone, without the port or the token that the other
            // queries add.
            rv = sendGET("http://"
                    + mCamera.getIpAddress() + "/bacpac/cv");
        } catch (Exception ex) {
            Log.d(TAG,
                    "bacpac cv error: "
                    + ex.toString());

            // Only the two timeout types are rethrown, so callers can tell an unreachable camera
            // apart; other errors, including the HTTP-status IOException from sendGET, give null.
            if (ex instanceof SocketTimeoutException) {
                throw (SocketTimeoutException) ex;
            } else if (ex instanceof ConnectTimeoutException) {
                throw (ConnectTimeoutException) ex;
            }
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(rv);
        // The first byte is the result code; no fields are read unless it is OK.
        if (parser.extractResultCode() != GoProProtocolParser.RESULT_IS_OK) {
            return null;
        }

        // Fields are read in sequence from the parser's position, so this order must match the
        // payload layout exactly: a 2-character id and a 6-character MAC are fixed length, while
        // the SSID is a variable-length string read by the parser.
        backpack.setVersion(parser.extractUnsignedByte());
        backpack.setModel(parser.extractUnsignedByte());
        backpack.setId(parser.extractFixedLengthString(2));
        backpack.setBootLoaderMajor(parser.extractUnsignedByte());
        backpack.setBootLoaderMinor(parser.extractUnsignedByte());
        backpack.setBootLoaderBuild(parser.extractUnsignedByte());
        backpack.setRevision(parser.extractUnsignedByte());
        backpack.setMajorversion(parser.extractUnsignedByte());
        backpack.setMinorversion(parser.extractUnsignedByte());
        backpack.setBuildversion(parser.extractUnsignedByte());
        backpack.setWifimac(parser.extractFixedLengthString(6));
        backpack.setSSID(parser.extractString());

        return backpack;
    }

    public BacPacStatus getBacpacStatus() throws Exception {
        BacPacStatus bacpacStatus = new BacPacStatus();

        byte[] rv = null;
        try {
            rv = sendGET(mCameraAddress + "/bacpac/se?t="
                    + mCamera.getToken());

            hexDump(rv, "BacPac SE");

        } catch (Exception ex) {
            throw ex;
        }

        GoProProtocolParser parser = new GoProProtocolParser(rv);
        if (parser.extractResultCode() != GoProProtocolParser.RESULT_IS_OK) {
            return null;
        }

        // Fifteen unsigned bytes follow the result code, read strictly in this order.
        bacpacStatus.setBacPacBattery(parser.extractUnsignedByte());
        bacpacStatus.setWifiMode(parser.extractUnsignedByte());
        bacpacStatus.setBlueToothMode(parser.extractUnsignedByte());
        bacpacStatus.setRSSI(parser.extractUnsignedByte());
        bacpacStatus.setShutterStatus(parser.extractUnsignedByte());
        bacpacStatus.setAutoPowerOff(parser.extractUnsignedByte());
        bacpacStatus.setBlueToothAudioChannel(parser.extractUnsignedByte());
        bacpacStatus.setFileServer(parser.extractUnsignedByte());
        bacpacStatus.setCameraPower(parser.extractUnsignedByte());
        bacpacStatus.setCameraI2CError(parser.extractUnsignedByte());
        bacpacStatus.setCameraReady(parser.extractUnsignedByte());
        bacpacStatus.setCameraModel(parser.extractUnsignedByte());
        bacpacStatus.setCameraProtocolVersion(parser.extractUnsignedByte());
        bacpacStatus.setCameraAttached(parser.extractUnsignedByte());
        bacpacStatus.setBOSSReady(parser.extractUnsignedByte());

        return bacpacStatus;
    }

    public CamFields getCameraInfo() {
        byte[] rv = null;
        CamFields camFields = new CamFields();

        try {
            rv = sendGET(mCameraAddress + "/camera/cv?t="
                    + mCamera.getToken());
        } catch (Exception ex) {
            // Any transport or HTTP failure is logged under GoProCamera's tag and turned into
            // null.
            Log.d(GoProCamera.TAG, "Legacy camera info fail: " + ex.toString());
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(rv);
        if (parser.extractResultCode() != GoProProtocolParser.RESULT_IS_OK) {
            return null;
        }

        // Protocol and model are single bytes, followed by two variable-length strings.
        camFields.setProtocol(parser.extractUnsignedByte());
        camFields.setModel(parser.extractUnsignedByte());
        camFields.setVersion(parser.extractString());
        camFields.setCamname(parser.extractString());

        return camFields;
    }

    public CamFields getCameraSettingsExtended() {
        byte[] rv;

        try {
            rv = sendGET(mCameraAddress + "/camera/sx?t=" + mCamera.getToken());
        } catch (Exception ex) {
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(rv);

        // The extended reply starts with the same layout as /camera/se, so the shared helper
        // parses that prefix, including the result-code check, and leaves the parser positioned at
        // the extended fields.
        CamFields resp = getCameraSettings(parser);
        if (resp == null) {
            return resp;
        }

        // The same map object held by resp, so each put below adds to the returned settings.
        HashMap<String, Number> setting = resp.getSettingsBag();

        setting.put("camera/SS",
                parser.extractUnsignedByte());
        setting.put("camera/BU",
                parser.extractUnsignedByte());
        setting.put("camera/CS",
                parser.extractUnsignedByte());
        setting.put("camera/WB",
                parser.extractUnsignedByte());
        setting.put("camera/BR",
                parser.extractUnsignedByte());
        setting.put("camera/PN",
                parser.extractUnsignedByte());
        setting.put("camera/LO",
                parser.extractUnsignedByte());
        setting.put("camera/PS",
                parser.extractUnsignedByte());
        setting.put("camera/BX",
                parser.extractUnsignedByte());
        setting.put("camera/TS",
                parser.extractUnsignedByte());

        // Read with extractInteger, so the stored value's boxed type is whatever the parser
        // returns for integers, not an unsigned byte.
        setting.put("video_loop_counter",
                parser.extractInteger());

        setting.put("external_battery",
                parser.extractUnsignedByte());

        // Status bit field
        byte bifield = parser.extractByte();
        // Each mask keeps the bit's own value rather than 0 or 1: a byte of 0x30 stores 32 for 3D
        // incompatible and 16 for 3D ready, so readers must test for nonzero.
        setting.put("camera_3D_incompatible",
                (bifield & 0x20));
        setting.put("camera_3D_ready", (bifield & 0x10));
        setting.put("bombie_attached", (bifield & 0x08));
        setting.put("lcd_attached",
                (bifield & 0x04));
        setting.put("is_boradcasting", (bifield & 0x02));
        setting.put("is_uploading", (bifield & 0x01));

        setting.put("camera/LV",
                parser.extractUnsignedByte());
        setting.put("camera/LN",
                parser.extractUnsignedByte());
        setting.put("camera/LS",
                parser.extractUnsignedByte());
        setting.put("camera/VV",
                parser.extractUnsignedByte());
        setting.put("camera/FS",
                parser.extractUnsignedByte());

        // Protune bit field: sharpness, gain and default flag
        bifield = parser.extractByte();
        // Example: 0x16 gives SP = (0x16 >> 2) & 3 = 1, GA = 0x16 & 3 = 2, and (0x16 >> 4) & 3 =
        // 1, which is nonzero, so Protune is not marked default.
        setting.put("camera/SP", (bifield >> 2) & 0x03);
        setting.put("camera/GA", (bifield >> 0) & 0x03);
        resp.setProtuneDefault(((bifield >> 4) & 0x03) == 0);

        setting.put("camera/EV",
                parser.extractUnsignedByte());

        return resp;
    }

    /**
     * Shares the parsing helper with getCameraSettingsExtended; any transport or HTTP failure
     * returns null.
     */
    public CamFields getCameraSettings() {
        byte[] rv;
        try {
            rv = sendGET(mCameraAddress + "/camera/se?t="
                    + mCamera.getToken());
        } catch (Exception e) {
            return null;
        }

        GoProProtocolParser parser = new GoProProtocolParser(rv);
        return getCameraSettings(parser);
    }

    /**
     * Returns null when the result code is not OK; otherwise it fills a new settings bag with the
     * mode, byte settings, bit fields and counters in wire order, and leaves the parser just past
     * them for callers that read more.
     */
    private CamFields getCameraSettings(GoProProtocolParser parser) {
        byte bifield;
        CamFields camFields = new CamFields();

        if (parser.extractResultCode() != GoProProtocolParser.RESULT_IS_OK) {
            return null;
        }

        HashMap<String, Number> setting = new HashMap<String, Number>();
        camFields.setSettingsBag(setting);
        camFields.setMode(parser.extractUnsignedByte());
        setting.put("camera/MM",
                parser.extractUnsignedByte());
        setting.put("camera/DM",
                parser.extractUnsignedByte());
        setting.put("camera/EX",
                parser.extractUnsignedByte());
        setting.put("camera/TI",
                parser.extractUnsignedByte());
        setting.put("camera/AO",
                parser.extractUnsignedByte());
        setting.put("camera/FV",
                parser.extractUnsignedByte());
        setting.put("camera/PR",
                parser.extractUnsignedByte());
        setting.put("camera/VR",
                parser.extractUnsignedByte());
        setting.put("camera/AI",
                parser.extractUnsignedByte());
        setting.put("camera/PM",
                parser.extractUnsignedByte());
        // Read as an integer rather than a byte; setPlaybackPos later reads this entry back cast
        // to Long, so it depends on extractInteger boxing to Long.
        setting.put("camera/PB",
                parser.extractInteger());
        setting.put("camera/BS",
                parser.extractUnsignedByte());
        setting.put("camera/LB",
                parser.extractUnsignedByte());

        bifield = parser.extractByte();
        {
            setting.put("camera/DS",
                    (bifield & 0x10));
            setting.put("camera/OB",
                    (bifield & 0x08));
            setting.put("camera/UP",
                    (bifield & 0x04));
            setting.put("is_live_feed",
                    (bifield & 0x2));
            // The masked value is a non-negative int, so any set 0x40 bit gives true.
            camFields.setLocateOn(0 < (bifield & 0x40));
            setting.put("camera/VM",
                    (bifield & 0x20));
            setting.put("is_preview_active",
                    (bifield & 0x1));

        }

        setting.put("camera/blx",
                parser.extractUnsignedByte());
        setting.put("camera/UM",
                parser.extractUnsignedByte());

        // Four shorts for photo and video capacity and counts follow the two bytes above.
        camFields.setPhotosAvailable(parser.extractShort());
        camFields.setPhotosOncard(parser.extractShort());
        camFields.setVideoAvailable(parser.extractShort());
        camFields.setVideoOncard(parser.extractShort());

        camFields.setPlaybackPos((Long) setting
                .get("camera/PB"));

        // Any nonzero shutter byte counts as on.
        camFields.setShutterOn(parser.extractUnsignedByte() > 0);

        // Example: 0x86 gives busy false (bit 0 clear), PT 2, preview available 4 and CO 1; CO
        // alone is shifted down to 0 or 1, while the other flags keep their mask values.
        short statusBits = parser.extractUnsignedByte();
        camFields.setCameraBusy((statusBits & 1) != 0);
        setting.put("camera/PT",
                (statusBits & 0x2));
        setting.put("is_preview_available",
                (statusBits & 0x4));
        setting.put("is_sderror", (statusBits & 0x8));
        setting.put("camera/CO",
                (statusBits >> 7) & 1);

        setting.put("camera/LW", statusBits & 0x40);
        setting.put("ota_cancelled", statusBits & 0x20);
        setting.put("camera/OM", statusBits & 0x10);
        return camFields;
    }

    /**
     * Returns null on transport or HTTP failure or a bad result code; otherwise a map of eight
     * secondary-camera and bacpac values.
     */
    public HashMap<String, Number> getSecondaryCameraSettings() {
        byte[] rv = null;
        HashMap<String, Number> camFields = null;

        try {
            rv = sendGET(mCameraAddress + "/camera/xs?t="
                    + mCamera.getToken());
        } catch (final Exception ex) {
            return camFields;
        }

        final GoProProtocolParser parser = new GoProProtocolParser(rv);
        if (parser.extractResultCode() != GoProProtocolParser.RESULT_IS_OK) {
            return null;
        }

        camFields = new HashMap<>();

        camFields.put("secondary_camera_battery_level", parser.extractUnsignedByte());
        camFields.put("secondary_camera_available_photo_count", parser.extractShort());
        camFields.put("secondary_camera_stored_photo_count", parser.extractShort());
        camFields.put("secondary_camera_available_video_minutes", parser.extractShort());
        camFields.put("secondary_camera_stored_video_count", parser.extractShort());
        camFields.put("dual_hero_bacpac_major_version", parser.extractUnsignedByte());
        camFields.put("dual_hero_bacpac_minor_version", parser.extractUnsignedByte());
        // Only the lowest bit of the final byte is kept, giving 0 or 1.
        camFields.put("secondary_camera_is_sderror", parser.extractUnsignedByte() & 0x01);

        return camFields;
    }

    public String getBacPacPassword() {
        try {
            String password = null;
            // Sent without a token; the first reply byte is the result code.
            byte[] rv = sendGET(mCameraAddress + "/bacpac/sd");
            GoProProtocolParser parser = new GoProProtocolParser(rv);
            // Wrapping the single byte lets passFail test it: a zero byte means the password
            // string follows.
            if (passFail(new byte[]{parser.extractByte()})) {
                password = parser.extractString();
            }

            return password;
        } catch (Exception e) {
            return null;
        }
    }

    public EnumSet<CameraCapability> getCapabilities() {
        EnumSet<CameraCapability> capabilities = null;

        try {
            byte[] rv = sendGET(mCameraAddress + "/camera/cc?t="
                    + mCamera.getToken());
            // passFail checks byte 0 of the raw reply, and capabilities are parsed from offset 1
            // onward; any exception is logged and null returned.
            if (passFail(rv)) {
                capabilities = CameraCapability.parseCapabilities(rv, 1);
            }
        } catch (Exception e) {
            Log.w(TAG, "getCapabilities " + e.getMessage());
        }

        return capabilities;
    }

    @Override
    public boolean sendCommand(String command, int value) {
        // The int is sent as two hex digits by the overload below; only the success flag is kept
        // and the HTTP status is dropped.
        return sendCommandHttpResponse(command, value).first;
    }

    @Override
    public boolean sendCommand(String command, String value,
                               ParameterFlag paramFlags) {

        // FLAG_TWO_DIGIT turns a decimal string into a %xx value, with 0 used if parsing fails:
        // "10" becomes "%0a". Other flags pass the value unchanged to the private sender.
        if (paramFlags == ParameterFlag.FLAG_TWO_DIGIT) {
            value = "%"
                    + (String.format("%02x",
                    (int) GPNumberUtil.tryParseInt(value, 0)));
        }

        return sendCommandHttpResponse(command, value, paramFlags).first;
    }

    @Override
    public boolean sendCommand(String cmd) {
        // The slash is added only when missing, so "camera/SH" and "/camera/SH" give the same URL.
        String command = cmd;

        if (!command.startsWith("/")) {
            command = "/" + cmd;
        }

        try {
            String url = mCameraAddress + command + "?t=" + mCamera.getToken();
            Log.i(TAG, "Sending GET to: " + mCameraAddress + command);

            // Calls the camera directly rather than sendGET, so the HTTP status is not checked and
            // success depends only on the body's first byte.
            byte[] rv = mCamera.sendGETHttpResponse(url).first;

            return passFail(rv);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: 1 becomes "%01" and 255 becomes "%ff"; the result is sent with FLAG_NONE, so no
     * length is prepended.
     */
    @Override
    public Pair<Boolean, Number> sendCommandHttpResponse(String command, int param) {
        return sendCommandHttpResponse(command, "%"
                + String.format("%02x", param), ParameterFlag.FLAG_NONE);
    }

    @Override
    public boolean setPreviewEnabled(boolean enabled) {
        // A request is sent only when LTP is supported and preview is being enabled; disabling, or
        // a camera without LTP, returns true without any request.
        if (mCamera.isLtpSupported()) {
            if(enabled){
                try {
                    mCamera.sendToBoss(INDO_LTP_START_URL);
                    Log.d("Preview", "Hero3+ send " + INDO_LTP_START_URL + ", result: true");
                } catch (IOException | StatusResponse e) {
                    Log.d("Preview", "Hero3+ send " + INDO_LTP_START_URL + ", result: false");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean setCameraPower(boolean enable) {
        // Power state goes as the single value 1 or 0.
        return sendCommand("bacpac/PW", enable ? 1 : 0);
    }

    @Override
    public boolean setWifiConfig(String networkName, String networkPassword) {
        StringBuilder encodedValue = new StringBuilder();
        // The password is passed before the network name; GPTextUtil does the encoding, so
        // FLAG_NONE sends the result unchanged.
        GPTextUtil.appendLengthEncodedString(encodedValue, networkPassword, networkName);
        return sendCommand("bacpac/WP", encodedValue.toString(), ParameterFlag.FLAG_NONE);
    }

    @Override
    public boolean resetProtune(CameraModes currentMode) {
        // currentMode is not used; the same value 2 is sent for every mode.
        return sendCommand("camera/PT", 2);
    }

    @Override
    public Pair<Boolean, Number> enterOtaMode() {
        // Returns the whole pair so callers also get the HTTP status from the OTA request.
        return sendCommandHttpResponse("camera/OM", 1);
    }

    @Override
    public boolean cancelOta() {
        return sendCommand("camera/OM", 0);
    }

    @Override
    public boolean setModeGroup(CameraModes.ModeGroup modeGroup) {
        // Mode group is not applicable for hero3
        return false;
    }

    @Override
    public boolean setMode(CameraModes mode) {
        final int cameraMode = getModeValue(mode);
        // A negative value means the mode has no Hero3 number, so nothing is sent.
        if (cameraMode < 0) {
            return false;
        }
        return sendCommand("camera/CM", cameraMode);
    }

    /**
     * ContinuousShot reuses Photo's 1 and VideoPlusPhoto reuses Video's 0; no case returns 6, and
     * every other mode gives -1.
     */
    private int getModeValue(CameraModes mode) {
        switch (mode) {
            case Video:
                return 0;
            case Photo:
                return 1;
            case Burst:
                return 2;
            case TimeLapse:
                return 3;
            case SelfTimer:
                return 4;
            case Playback:
                return 5;
            case Settings:
                return 7;
            case ContinuousShot:
                return getModeValue(CameraModes.Photo);
            case DualHero:
                return 8;
            case VideoPlusPhoto:
                return getModeValue(CameraModes.Video);
            default:
                return -1;
        }
    }

    /**
     * Package-private passthrough that, unlike sendGET, returns the body and status without
     * checking the status.
     */
    Pair<byte[], Number> sendGETHttpResponse(String url) throws Exception {
        return mCamera.sendGETHttpResponse(url);
    }

    private Pair<Boolean, Number> sendCommandHttpResponse(String command,
                                                          String param, ParameterFlag paramFlags) {

        // A null command fails at once without any request.
        if (command == null) {
            return RESPONSE_FAILED;
        }

        String commandUrl = command;

        if (!command.startsWith("/")) {
            commandUrl = "/" + command;
        }

        // Example: command "camera/CM", param "%01" and token T give address +
        // "/camera/CM?t=T&p=%01".
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(mCameraAddress).append(commandUrl);
            builder.append("?t=").append(mCamera.getToken());
            builder.append("&p=");
            // FLAG_PREPEND_LENGTH hands the value to GPTextUtil for length encoding; every other
            // flag, including an already converted FLAG_TWO_DIGIT value, is appended as it is.
            if (paramFlags == ParameterFlag.FLAG_PREPEND_LENGTH) {
                GPTextUtil.appendLengthEncodedString(builder, param);
            } else {
                builder.append(param);
            }

            String urlToBeSent = builder.toString();

            // Logs only address and path, leaving the token and parameter out of the log.
            Log.i(TAG, "Sending GET to: " + mCameraAddress + commandUrl);

            final Pair<byte[], Number> response = mCamera.sendGETHttpResponse(urlToBeSent);
            // Success comes from the body's first byte, while the HTTP status is passed through
            // unchanged.
            return new Pair<>(passFail(response.first), response.second);

        } catch (final Exception ex) {
            Log.w(TAG, "Failed: " + commandUrl + ex.toString());
            return RESPONSE_FAILED;
        }
    }

    /**
     * A null or empty reply, or a nonzero first byte, counts as failure.
     */
    private boolean passFail(byte[] rv) {
        return ((rv != null) && (rv.length > 0) && (rv[0] == 0));
    }

    private byte[] sendGET(String url) throws Exception {
        final Pair<byte[], Number> response = mCamera.sendGETHttpResponse(url);
        // Assumes the camera always supplies a status in the pair, since a null second value would
        // throw here.
        final int httpResponseCode = response.second.intValue();

        // Integer division keeps the status class: 204 gives 2 and passes, while 302 gives 3 and
        // 500 gives 5, and both throw.
        final int category = httpResponseCode / 100;
        if (category != 2) {
            throw new IOException("sendGET " + url + " HTTP error " + httpResponseCode);
        }
        return response.first;
    }

    private void hexDump(byte[] byteArray, String msg) {
    }
}
