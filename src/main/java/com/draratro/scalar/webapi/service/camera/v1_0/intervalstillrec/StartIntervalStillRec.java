package com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for startIntervalStillRec API.
 *
 * startIntervalStillRec starts interval shooting.
 */
public interface StartIntervalStillRec extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int startIntervalStillRec(StartIntervalStillRecCallback cb);

}
