/*
 * Holds an integer status read from the "status" key of a JSON reply. Because it extends
 * Exception, the same object can be thrown, with a message built from the status given at
 * construction.
 */
package com.torterex.wsdk.domain.camera.response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends Exception {
    private static final long serialVersionUID = 4835353218066770058L;
    private static final String KEY_STATUS = "status";

    /**
     * Shared instance with status -1, returned when the reply is not valid JSON.
     */
    private static final StatusResponse FAIL = new StatusResponse(-1);

    public static StatusResponse createFailedResponse() {
        return FAIL;
    }

    private int mStatus;

    public StatusResponse() {
        this(-1);
    }
    
    public StatusResponse(int status) {
        super("status: " + status);
        mStatus = status;
    }
    
    public StatusResponse fill(String json) {
        // Null input marks this object as failed and returns it, not the shared instance.
        if (json==null){
            mStatus = -1;
            return this;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key or a non-number gives -1: {"status":0} gives 0, {} gives -1.
            mStatus = jsonObject.optInt(KEY_STATUS, -1);
        } catch (JSONException ignored) {
            // Returns the shared failed object instead of this one, whose status is left
            // unchanged.
            return createFailedResponse();
        }
        return this;
    }

    public int getStatus() {
        return mStatus;
    }
}
