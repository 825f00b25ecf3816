package com.draratro.scalar.webapi.service.camera.v1_0.getevent;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getEvent.
 *
 * getEvent can be used to obtain various events.
 *
 * <h2>Polling</h2>
 *
 * getEvent operates with both long polling and short polling.
 * Long polling processing will not return a reply until an event has occurred.
 * On the other hand, short polling processing will reply
 * immediately, as if no event has occurred.
 */
public interface GetEvent extends Service {

    /**
     * Obtain current information. The long polling parameter specifies whether or not to use long polling.
     * If long polling is set to true and no parameter changes have occurred,
     * the reply is handled as a long polling process.
     * If long polling is set to false, the reply is handled as a short polling process.
     *
     * @param longPolling
     *   Boolean value for long polling setting.
     *   <ul>
     *   <li>If true, long polling is executed.
     *   <li>If false, short polling is executed.
     *   </ul>
     * @param cb Callback
     * @return request ID.
     */
    int getEvent(boolean longPolling, GetEventCallback cb);


}
