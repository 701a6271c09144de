package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the echoBytes response: the bytes sent.
 */
public class EchoBytesResponse {
    private byte[] myEchoBytesResult;

    public byte[] getEchoBytesResult() {
        return myEchoBytesResult;
    }

    public void setEchoBytesResult(byte[] echoBytesResult) {
        myEchoBytesResult = echoBytesResult;
    }
}
