package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the sessionTransaction request: the session and the packet read from the device.
 */
public class SessionTransaction {
    private int mySessionId;
    private byte[] myData;

    public int getSessionId() {
        return mySessionId;
    }

    public void setSessionId(int sessionId) {
        mySessionId = sessionId;
    }

    public byte[] getData() {
        return myData;
    }

    public void setData(byte[] data) {
        myData = data;
    }
}
