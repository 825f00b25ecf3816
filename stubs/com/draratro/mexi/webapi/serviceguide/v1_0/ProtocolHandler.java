// Stand-in for the Sony Scalar WebAPI / mexi SDK ProtocolHandler (renamed com.sony.*; not served by any registry):
// the callback that receives a service's protocols.
package com.draratro.mexi.webapi.serviceguide.v1_0;

import com.draratro.mexi.webapi.Callbacks;

public interface ProtocolHandler extends Callbacks {
    void handleProtocols(String serviceName, String[] protocols);
}
