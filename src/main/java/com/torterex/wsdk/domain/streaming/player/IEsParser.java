/*
 * Contract for elementary-stream parsers that read a packet buffer and report picture dimensions
 * through a reusable holder; reset sets both to 0.
 */
package com.torterex.wsdk.domain.streaming.player;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IEsParser {

    class MetadataHolder {
        public int width;
        public int height;

        public void reset() {
            width = 0;
            height = 0;
        }
    }

    void parse(ByteBuffer packet, MetadataHolder metadata) throws IOException;
}
