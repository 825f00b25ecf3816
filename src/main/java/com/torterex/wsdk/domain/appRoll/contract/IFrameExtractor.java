/*
 * A contract for a frame extraction service: start and stop it, request a frame from a source URI
 * at a microsecond offset, and cancel one request or all.
 */
package com.torterex.wsdk.domain.appRoll.contract;

import android.net.Uri;

/**
 * An interface for an FrameExtractorService
 */
public interface IFrameExtractor {

    int OP_CODE_START = 1;
    int OP_CODE_CANCEL = 2;

    int RESULT_UNKNOWN = 0;
    int RESULT_SUCCESS = 1;
    int RESULT_FAIL = 2;

    String EXTRA_OP_CODE = "op_code";
    String EXTRA_OFFSET_US = "offset_us";
    String EXTRA_RESULT = "result";
    String EXTRA_SOURCE_URI = "source_uri";
    String EXTRA_IMAGE_URI = "image_uri";
    String EXTRA_MIME_TYPE = "mime_type";
    String EXTRA_JPEG_QUALITY = "jpeg_quality";

    String ACTION_STATUS = "com.torterex.wsdk.action.frameextractor.STATUS";

    void start();

    void stop();

    /**
     * The same URI and offset pair that is passed to cancelExtraction names one request.
     */
    void requestExtraction(Uri sourceUri, long offsetUs);

    void cancelExtraction(Uri sourceUri, long offsetUs);

    void cancelAll();

}
