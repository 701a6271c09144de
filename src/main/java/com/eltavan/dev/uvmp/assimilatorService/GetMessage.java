package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the getMessage request: the session.
 */
public class GetMessage {
    private int mySessionId;

    public int getSessionId() {
        return mySessionId;
    }

    public void setSessionId(int sessionId) {
        mySessionId = sessionId;
    }
}
