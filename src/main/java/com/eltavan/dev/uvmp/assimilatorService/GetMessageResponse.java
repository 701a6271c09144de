package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the getMessage response: the state of the session.
 */
public class GetMessageResponse {
    private String myGetMessageResult;

    public String getGetMessageResult() {
        return myGetMessageResult;
    }

    public void setGetMessageResult(String getMessageResult) {
        myGetMessageResult = getMessageResult;
    }
}
