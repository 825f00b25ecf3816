// Stand-in for the Sony Scalar WebAPI / mexi SDK ServiceClient (renamed com.sony.*; not served by any registry):
// a service client that opens and closes.
package com.draratro.mexi.webapi;

public interface ServiceClient extends Service {
    boolean isOpen();

    int open();

    int close();

    int onOpen(OpenHandler handler);

    int onClose(CloseHandler handler);

    String getClientName();

    String getClientVersion();
}
