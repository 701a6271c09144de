/*
 * Adapts the generated SOAP port to the EltavanAssimilator interface so that callers never see a
 * RemoteException; each method makes one remote call and turns a transport failure into an in-band
 * value instead. The constructor builds the port once and fixes its endpoint, so the address
 * property must be set before a proxy is created.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.eltavan.dev.uvmp.EltavanAssimilator;

import java.rmi.RemoteException;

import javax.xml.rpc.Stub;

/**
 * EltavanAssimilator over the Assimilator SOAP port. The service address is the setting
 * assimilator.address. A failed call gives the interface's error answer: the error text, -3
 * for a session, or null.
 */
public class AssimilatorProxy implements EltavanAssimilator {
    /**
     * Used only when the assimilator.address system property is unset.
     */
    private final static String DEFAULT_ADDRESS = "http://127.0.0.1:8095/Assimilator/Assimilator.asmx";
    private AssimilatorSoap myPort;

    public AssimilatorProxy() {
        // The endpoint is read once here; changing the system property afterwards does not move an
        // existing proxy.
        myPort = new Assimilator().getAssimilatorSoap();
        ((Stub) myPort)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, System.getProperty("assimilator.address", DEFAULT_ADDRESS));
    }

    public String inspectCertificate(byte[] certificate) {
        try {
            return myPort.inspectCertificate(certificate);
        } catch (RemoteException ex) {
            // The failure text comes back as an ordinary result, so only this prefix tells it
            // apart from a real description.
            return "Error inspecting certificate: " + ex.getMessage();
        }
    }

    public int beginSession(byte[] certificate) {
        try {
            return myPort.beginSession(certificate);
        } catch (RemoteException ex) {
            return -3;
        }
    }

    public byte[] sessionTransaction(int sessionId, byte[] data) {
        try {
            return myPort.sessionTransaction(sessionId, data);
        } catch (RemoteException ex) {
            // Null is also what a normal response uses to end the exchange, so a failed call reads
            // to the caller like an ended session.
            return null;
        }
    }

    public String getMessage(int sessionId) {
        try {
            return myPort.getMessage(sessionId);
        } catch (RemoteException ex) {
            return "Error reading session message: " + ex.getMessage();
        }
    }

    public String echoString(String str) {
        try {
            return myPort.echoString(str);
        } catch (RemoteException ex) {
            return null;
        }
    }

    public byte[] echoBytes(byte[] b) {
        try {
            return myPort.echoBytes(b);
        } catch (RemoteException ex) {
            return null;
        }
    }
}
