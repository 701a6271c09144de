package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the echoString request.
 */
public class EchoString {
    private String myS;

    public String getS() {
        return myS;
    }

    public void setS(String s) {
        myS = s;
    }
}
