package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the inspectCertificate request: the certificate.
 */
public class InspectCertificate {
    private byte[] myCertificate;

    public byte[] getCertificate() {
        return myCertificate;
    }

    public void setCertificate(byte[] certificate) {
        myCertificate = certificate;
    }
}
