package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the beginSession response: the session id, negative when refused.
 */
public class BeginSessionResponse {
    private int myBeginSessionResult;

    public int getBeginSessionResult() {
        return myBeginSessionResult;
    }

    public void setBeginSessionResult(int beginSessionResult) {
        myBeginSessionResult = beginSessionResult;
    }
}
