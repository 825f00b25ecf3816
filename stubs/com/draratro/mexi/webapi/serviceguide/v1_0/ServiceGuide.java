// Stand-in for the Sony Scalar WebAPI / mexi SDK ServiceGuide (renamed com.sony.*; not served by any registry):
// the service-guide service.
package com.draratro.mexi.webapi.serviceguide.v1_0;

import com.draratro.mexi.webapi.Service;

public interface ServiceGuide extends Service {
    int getServiceProtocols(ProtocolHandler handler);
}
