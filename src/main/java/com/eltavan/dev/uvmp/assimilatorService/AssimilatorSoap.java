package com.eltavan.dev.uvmp.assimilatorService;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Assimilator SOAP port: certificate inspection, sessions and the echo test calls, as the
 * stub sends them.
 */
public interface AssimilatorSoap extends Remote {
    public byte[] sessionTransaction(int sessionId, byte[] data) throws RemoteException;
    public int beginSession(byte[] certificate) throws RemoteException;
    public String inspectCertificate(byte[] certificate) throws RemoteException;
    public String getMessage(int sessionId) throws RemoteException;
    public byte[] echoBytes(byte[] b) throws RemoteException;
    public String echoString(String s) throws RemoteException;
}
