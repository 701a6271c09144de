package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the sessionTransaction response: the bytes to write to the device, null to end.
 */
public class SessionTransactionResponse {
    private byte[] mySessionTransactionResult;

    public byte[] getSessionTransactionResult() {
        return mySessionTransactionResult;
    }

    public void setSessionTransactionResult(byte[] sessionTransactionResult) {
        mySessionTransactionResult = sessionTransactionResult;
    }
}
