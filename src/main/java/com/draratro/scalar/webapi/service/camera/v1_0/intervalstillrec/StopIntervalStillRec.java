package com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for stopIntervalStillRec API.
 *
 * stopIntervalStillRec stops interval shooting.
 */
public interface StopIntervalStillRec extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int stopIntervalStillRec(StopIntervalStillRecCallback cb);

}
