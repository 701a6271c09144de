package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the echoString response: the string sent.
 */
public class EchoStringResponse {
    private String myEchoStringResult;

    public String getEchoStringResult() {
        return myEchoStringResult;
    }

    public void setEchoStringResult(String echoStringResult) {
        myEchoStringResult = echoStringResult;
    }
}
