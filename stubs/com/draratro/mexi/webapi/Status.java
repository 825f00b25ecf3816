// Stand-in for the Sony Scalar WebAPI / mexi SDK Status (renamed com.sony.*; not served by any registry):
// the status codes the ORB clients return.
package com.draratro.mexi.webapi;

public enum Status {
    OK(0), ILLEGAL_ARGUMENT(3), ILLEGAL_STATE(7);

    private final int code;

    Status(int code) { this.code = code; }

    public int toInt() { return code; }
}
