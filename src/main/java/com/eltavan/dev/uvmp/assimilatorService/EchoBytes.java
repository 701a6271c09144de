package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the echoBytes request.
 */
public class EchoBytes {
    private byte[] myB;

    public byte[] getB() {
        return myB;
    }

    public void setB(byte[] b) {
        myB = b;
    }
}
