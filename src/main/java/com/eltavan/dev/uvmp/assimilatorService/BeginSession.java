package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the beginSession request: the certificate.
 */
public class BeginSession {
    private byte[] myCertificate;

    public byte[] getCertificate() {
        return myCertificate;
    }

    public void setCertificate(byte[] certificate) {
        myCertificate = certificate;
    }
}
