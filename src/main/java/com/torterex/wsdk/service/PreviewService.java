/*
 * Turns a camera's live preview on or off, one queued intent at a time on the IntentService worker
 * thread. The guid is resolved through the CameraCollection singleton, and the op code selects
 * remoteSetPreview(true) or remoteSetPreview(false).
 */
package com.torterex.wsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;

public class PreviewService extends IntentService {
    public static final String TAG = PreviewService.class.getSimpleName();

    public static final String EXTRA_OP_CODE = "extra_op_code";
    public static final String EXTRA_CAMERA_GUID_STRING = "extra_guid";
    public static final String EXTRA_RESPONSE_LTP_START_RESULT = "ltp_start_result";
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";

    public static final int OP_PREVIEW_START = 0x01;
    public static final int OP_PREVIEW_STOP = 0x02;

    public static final int RESULT_START = 0x05;
    public static final int RESULT_STOP = 0x06;

    public PreviewService() {
        super("GoPro Preview Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int opCode = intent.getIntExtra(EXTRA_OP_CODE, -1);
        // The ResultReceiver is optional. When present, it gets RESULT_START or RESULT_STOP with
        // no data bundle.
        ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);

        String guid = intent.getStringExtra(EXTRA_CAMERA_GUID_STRING);

        GoProCamera camera = CameraCollection.getInstance().get(guid);

        // An unknown camera ends the request silently, with no preview call and no callback.
        if (camera == null)
            return;

        switch (opCode) {
            case OP_PREVIEW_START:
                camera.remoteSetPreview(true);

                if (resultReceiver != null) {
                    resultReceiver.send(RESULT_START, null);
                }
                break;
            case OP_PREVIEW_STOP:
                camera.remoteSetPreview(false);

                if (resultReceiver != null) {
                    resultReceiver.send(RESULT_STOP, null);
                }
                break;
            // An unrecognised or missing op code (read as -1) does nothing and sends no callback.
            default:
                break;
        }
    }
}
