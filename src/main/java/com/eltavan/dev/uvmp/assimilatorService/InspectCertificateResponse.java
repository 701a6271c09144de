package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Body of the inspectCertificate response: the description of the certificate.
 */
public class InspectCertificateResponse {
    private String myInspectCertificateResult;

    public String getInspectCertificateResult() {
        return myInspectCertificateResult;
    }

    public void setInspectCertificateResult(String inspectCertificateResult) {
        myInspectCertificateResult = inspectCertificateResult;
    }
}
