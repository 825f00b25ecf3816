// Stand-in for the GoPro WSDK's ICameraStateFetcher (a vendored SDK interface missing from the tree).
package com.torterex.wsdk.domain.camera;

public interface ICameraStateFetcher {
    boolean init();
    void destroy();
    void reset();
    void fetchState(GoProCamera camera);
}
