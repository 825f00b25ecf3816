/*
 * Consumer that receives one filled Segment per process call.
 */
package com.torterex.wsdk.domain.streaming.contract;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

public interface IDemux {
    void process(Segment buffer);
}
