/*
 * Runs camera remote-control commands one queued intent at a time on the IntentService worker
 * thread. Static factory methods build intents that carry a camera guid, an op code and
 * per-operation extras. onHandleIntent resolves the guid through the CameraCollection singleton,
 * checks the extras and calls the matching remote method on the camera. It then turns the call's
 * boolean outcome into a result code. Each request that reaches a result code reports it twice:
 * once as a local ACTION_RESULT broadcast, and again through its ResultReceiver if the request
 * carried one. This holds for failures and invalid parameters too.
 */
package com.torterex.wsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

/**
 * A service that sends commands to the GoPro camera.  You can use the static methods to generate the appropriate intent,
 * and multiplex the service if necessary (it's already queued and processed sequentially, so in most cases multiplexing this
 * service isn't necessary). Once the command has been processed the C2Service dispatches a local broadcast, which you can
 * filter with ACTION_RESULT; the EXTRA_RESULT_RECEIVER will additionally get called back if the intent contained it.
 */
public class C2Service extends IntentService {
    /**
     * Extra key for the operation selector. onHandleIntent reads it with a default of -1, which
     * matches no case and so ends as RESULT_FAIL.
     */
    public static final String EXTRA_OP_CODE = "op_code";
    public static final int OP_CODE_SEND_COMMAND_WITH_INT = 0x01;
    public static final int OP_CODE_TOGGLE_SHUTTER = 0x02;
    public static final int OP_CODE_TOGGLE_MODE = 0x03;
    public static final int OP_CODE_SET_MODE = 0x04;
    public static final int OP_CODE_SET_MODE_GROUP = 0x05;

    public static final String EXTRA_CAMERA_GUID = "camera_guid";
    public static final String EXTRA_OPERATION_NAME_STRING = "command_string";
    public static final String EXTRA_OPERATION_VALUE_INT = "command_value_int";
    public static final String EXTRA_CAMERA_MODE = "mode_enum";
    public static final String EXTRA_CAMERA_MODE_GROUP = "mode_group_enum";
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";
    /**
     * These result codes appear in both places a result is reported: the broadcast's
     * RESPONSE_EXTRA_RESULT and the ResultReceiver's resultCode.
     */
    public static final int RESULT_OK = 0x01;
    public static final int RESULT_INVALID_PARAMS = 0x02;
    public static final int RESULT_FAIL = 0x03;
    public static final String RESPONSE_EXTRA_RESULT = "response_result";
    public static final String RESPONSE_EXTRA_FAIL_MESSAGE = "response_result_message";
    /**
     * The response broadcast carries the request intent's extras under this key, so a listener can
     * tell which request a result belongs to.
     */
    public static final String RESPONSE_EXTRA_REQUEST_BUNDLE = "response_request_intent";
    public static final String ACTION_RESULT = "com.torterex.wsdk.action.c2.RESULT";

    public C2Service() {
        super("C2 Service");
    }

    /**
     * Creates an intent with the OP_CODE corresponding to shutter toggle
     *
     * @param context the context used to build the intent
     * @param guid    the guid of the target camera
     * @return the intent to start this service with
     */
    public static Intent newToggleShutterCommand(Context context, String guid) {
        Intent c2Intent = new Intent(context, C2Service.class);
        c2Intent.putExtra(EXTRA_CAMERA_GUID, guid);
        c2Intent.putExtra(EXTRA_OP_CODE, OP_CODE_TOGGLE_SHUTTER);
        return c2Intent;
    }

    /**
     * Builds an OP_CODE_SET_MODE intent. The mode enum travels as a Serializable extra and is cast
     * back to CameraModes in onHandleIntent.
     */
    public static Intent newSetModeCommand(Context context, String guid, CameraModes mode) {
        Intent c2Intent = new Intent(context, C2Service.class);
        c2Intent.putExtra(EXTRA_CAMERA_GUID, guid);
        c2Intent.putExtra(EXTRA_OP_CODE, OP_CODE_SET_MODE);
        c2Intent.putExtra(EXTRA_CAMERA_MODE, mode);
        return c2Intent;
    }

    /**
     * Like newSetModeCommand, but for OP_CODE_SET_MODE_GROUP; the ModeGroup is read back with
     * getSerializableExtra.
     */
    public static Intent newSetModeGroupCommand(Context context, String guid, CameraModes.ModeGroup modeGroup) {
        Intent c2Intent = new Intent(context, C2Service.class);
        c2Intent.putExtra(EXTRA_CAMERA_GUID, guid);
        c2Intent.putExtra(EXTRA_OP_CODE, OP_CODE_SET_MODE_GROUP);
        c2Intent.putExtra(EXTRA_CAMERA_MODE_GROUP, modeGroup);
        return c2Intent;
    }

    /**
     * Flattens a SettingOption into its operation name and value for
     * OP_CODE_SEND_COMMAND_WITH_INT. onHandleIntent rejects an empty name or a negative value with
     * RESULT_INVALID_PARAMS.
     */
    public static Intent newSetSettingOptionCommand(Context context, String guid, SettingOption option) {
        Intent c2Intent = new Intent(context, C2Service.class);
        c2Intent.putExtra(EXTRA_CAMERA_GUID, guid);
        c2Intent.putExtra(EXTRA_OP_CODE, OP_CODE_SEND_COMMAND_WITH_INT);
        c2Intent.putExtra(EXTRA_OPERATION_NAME_STRING, option.getOperation());
        c2Intent.putExtra(EXTRA_OPERATION_VALUE_INT, option.getValue());
        return c2Intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

        Intent responseIntent = new Intent(ACTION_RESULT);
        // The request extras are copied in before any branch, so every response broadcast, success
        // or failure, echoes them.
        responseIntent.putExtra(RESPONSE_EXTRA_REQUEST_BUNDLE, intent.getExtras());

        String guid = intent.getStringExtra(EXTRA_CAMERA_GUID);
        GoProCamera targetCamera = CameraCollection.getInstance().get(guid);

        // The guid is checked only when the lookup finds no camera. A null guid throws out of
        // onHandleIntent with no broadcast. An unknown guid is reported as RESULT_FAIL with an
        // explanatory message.
        if (targetCamera == null) {
            if (guid == null)
                throw new IllegalArgumentException("You need to pass a camera guid to the C2 service");
            responseIntent.putExtra(RESPONSE_EXTRA_RESULT, RESULT_FAIL);
            responseIntent.putExtra(RESPONSE_EXTRA_FAIL_MESSAGE, "camera collection does not contain a camera with guid: " + guid);
            localBroadcastManager.sendBroadcast(responseIntent);
            notifyResultReceiver(intent, RESULT_FAIL);
            return;
        }

        boolean result;

        int op = intent.getIntExtra(EXTRA_OP_CODE, -1);

        switch (op) {
            case OP_CODE_SEND_COMMAND_WITH_INT: {
                String operation = intent.getStringExtra(EXTRA_OPERATION_NAME_STRING);

                // TextUtils.isEmpty treats both a missing and an empty operation name as invalid.
                if (TextUtils.isEmpty(operation)) {
                    responseIntent.putExtra(RESPONSE_EXTRA_RESULT, RESULT_INVALID_PARAMS);
                    localBroadcastManager.sendBroadcast(responseIntent);
                    notifyResultReceiver(intent, RESULT_INVALID_PARAMS);
                    return;
                }

                // An absent value reads as the -1 default, so the check below rejects it along
                // with any explicit negative. For example, 0 or 3 pass and -1 does not.
                int val = intent.getIntExtra(EXTRA_OPERATION_VALUE_INT, -1);

                if (val < 0) {
                    responseIntent.putExtra(RESPONSE_EXTRA_RESULT, RESULT_INVALID_PARAMS);
                    localBroadcastManager.sendBroadcast(responseIntent);
                    notifyResultReceiver(intent, RESULT_INVALID_PARAMS);
                    return;
                }

                result = targetCamera.remoteSendCommand(operation, val);
            }
            break;
            case OP_CODE_TOGGLE_SHUTTER:
                Log.d("Notifications", "Sent shutter");
                // The toggle works from the camera's cached shutter state: if isShutterOn()
                // returns true, the command sends false, and the other way round.
                boolean on = !targetCamera.isShutterOn();
                result = targetCamera.remoteSetShutter(on);
                break;
            case OP_CODE_TOGGLE_MODE:
                Log.d("Notifications", "Sent mode");
                // Advances through the fixed cycle in getNextMode; for example, Photo becomes
                // Burst.
                CameraModes nextMode = getNextMode(targetCamera.getMode());
                result = targetCamera.remoteSetMode(nextMode);
                break;
            case OP_CODE_SET_MODE:
                CameraModes mode = (CameraModes) intent.getSerializableExtra(EXTRA_CAMERA_MODE);
                result = targetCamera.remoteSetMode(mode);
                break;
            case OP_CODE_SET_MODE_GROUP:
                CameraModes.ModeGroup modeGroup = (CameraModes.ModeGroup) intent.getSerializableExtra(EXTRA_CAMERA_MODE_GROUP);
                result = targetCamera.remoteSetModeGroup(modeGroup);
                break;
            default:
                // An unrecognised or missing op code yields RESULT_FAIL, not
                // RESULT_INVALID_PARAMS.
                result = false;
                break;
        }

        // Commands that ran map their camera call's boolean to RESULT_OK or RESULT_FAIL. The early
        // returns above have already reported their own codes.
        int resultCode = result ? RESULT_OK : RESULT_FAIL;

        responseIntent.putExtra(RESPONSE_EXTRA_RESULT, resultCode);
        localBroadcastManager.sendBroadcast(responseIntent);

        notifyResultReceiver(intent, resultCode);
    }

    /**
     * Sends the result code and the request's extras to the optional ResultReceiver. If the key is
     * present but holds anything other than a ResultReceiver, including null, this throws. By then
     * the broadcast has already gone out.
     */
    private void notifyResultReceiver(Intent intent, int resultCode) {
        if (intent.hasExtra(EXTRA_RESULT_RECEIVER)) {
            Object resultRerceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
            if (resultRerceiver instanceof ResultReceiver)
                ((ResultReceiver) resultRerceiver).send(resultCode, intent.getExtras());
            else
                throw new IllegalArgumentException("Expecting type " + ResultReceiver.class.getSimpleName() + " for extra: EXTRA_RESULT_RECEIVER");
        }
    }

    /**
     * Cycles Video to Photo to Burst to TimeLapse and back to Video; any other mode restarts at
     * Video.
     */
    private CameraModes getNextMode(CameraModes currentMode) {
        switch (currentMode) {
            case Video:
                return CameraModes.Photo;
            case Photo:
                return CameraModes.Burst;
            case Burst:
                return CameraModes.TimeLapse;
            case TimeLapse:
            default:
                return CameraModes.Video;
        }
    }
}
