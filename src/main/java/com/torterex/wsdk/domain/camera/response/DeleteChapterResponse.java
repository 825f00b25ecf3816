/*
 * Parses the reply to a delete-chapter request. The base class sets the status from JSON, and when
 * that status is non-negative two 0/1 flags are read as booleans.
 */
package com.torterex.wsdk.domain.camera.response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteChapterResponse extends StatusResponse {
    private static final String KEY_PASS = "success";
	private static final String KEY_VALID = "valid";

	/**
	 * One shared instance with status -1, pass false and valid true. Every call to
	 * createFailedResponse hands out this same object.
	 */
	private static final DeleteChapterResponse FAIL = new DeleteChapterResponse(
            -1, false, true);
    
    public static DeleteChapterResponse createFailedResponse() {
        return FAIL;
    }
    
    private boolean mPass;
    private boolean mValid;

    public DeleteChapterResponse() {
        this(-1, false, true);
    }

    public DeleteChapterResponse(int status, boolean pass, boolean valid) {
        super(status);
        mPass = pass;
        mValid = valid;
    }

    @Override
    public DeleteChapterResponse fill(String json) {
        super.fill(json);
        // Only this object's status decides whether the flags are read. The value returned by
        // super.fill is not used, so a JSON error there leaves this status unchanged.
        if (getStatus() >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing key defaults to 0, so only an explicit 1 gives true; for example, 2
                // gives false.
                mPass = jsonObject.optInt(KEY_PASS, 0) == 1;
                mValid = jsonObject.optInt(KEY_VALID, 0) == 1;
            } catch (JSONException ignored) {
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return mPass;
    }

	public boolean isValid() {
		return mValid;
	}
}
