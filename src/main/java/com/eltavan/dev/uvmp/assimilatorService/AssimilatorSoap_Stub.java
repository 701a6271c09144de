/*
 * Client-side proxy that turns six remote operations into SOAP request/response exchanges on top
 * of the JAX-RPC stub base class. Each public method wraps its arguments in a request bean,
 * attaches the matching literal serializer and element name, records an operation code on the
 * request, and sends it to the endpoint address held in the stub properties. When the reply is
 * read, _readFirstBodyElement uses that same operation code to choose a deserializer, which stores
 * the decoded response bean as the response body; the calling method then unwraps it and returns
 * it. The serializer fields stay null until _initialize has run, so it has to come before the
 * first call; the bean classes it loads are cached in static fields shared by every instance.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

/**
 * Per-instance state is limited to the request and response serializers filled in by _initialize
 * and the stub properties held by the base class. Each call builds its own sender state, so
 * nothing from one exchange is carried into the next.
 */
public class AssimilatorSoap_Stub extends StubBase implements com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap {
    /**
     * The handler chain goes to the base class, and every call passes it to _start.
     */
    public AssimilatorSoap_Stub(HandlerChain handlerChain) {
        super(handlerChain);
        // Sets the default endpoint. Each operation reads this property again at send time, so
        // setting ENDPOINT_ADDRESS_PROPERTY after construction redirects every later call.
        _setProperty(ENDPOINT_ADDRESS_PROPERTY, "http://localhost/Assimilator/Assimilator.asmx");
    }

    /**
     * Sends the session id and byte payload in one exchange and returns the byte array from the
     * response bean. The other five operations repeat the same steps, differing only in bean type,
     * opcode, element name, serializer and SOAP action.
     */
    public byte[] sessionTransaction(int sessionId, byte[] data) throws RemoteException {
        try {
            // A fresh state per call holds this call's request, response and message context.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // The opcode must be set before sending, because _readFirstBodyElement reads it back
            // from this request to decide how to decode the reply. Here it is 0, which selects
            // _deserialize_sessionTransaction.
            _request.setOperationCode(sessionTransaction_OPCODE);
            SessionTransaction _mySessionTransaction = new SessionTransaction();
            _mySessionTransaction.setSessionId(sessionId);
            _mySessionTransaction.setData(data);
            // The body element is named by the request element QName, and its value is written by
            // the serializer that _initialize looked up for the request bean class.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_sessionTransaction_sessionTransaction_QNAME);
            _bodyBlock.setValue(_mySessionTransaction);
            _bodyBlock.setSerializer(ns1_mySessionTransaction_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // The SOAP action is a per-message property, so it is set on this call's context and
            // not on the stub.
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/sessionTransaction");
            // The address is read from the properties on every call and cast to String, so a
            // non-String value stored under that key fails here with ClassCastException.
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            SessionTransactionResponse _result = null;
            // After _send, the response body holds whatever the matching _deserialize_ method
            // stored.
            Object _responseObj = _state.getResponse().getBody().getValue();
            // A deserializer may hand back a SOAPDeserializationState in place of the finished
            // bean; getInstance yields the built object in that case.
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (SessionTransactionResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (SessionTransactionResponse) _responseObj;
            }
            // If the response body value is null, this dereference throws NullPointerException,
            // which the runtime branch below rethrows unchanged.
            return _result.getSessionTransactionResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends the certificate bytes with opcode 1 and returns the int result from the response bean,
     * following the steps of sessionTransaction.
     */
    public int beginSession(byte[] certificate) throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 1 routes the reply to _deserialize_beginSession.
            _request.setOperationCode(beginSession_OPCODE);
            BeginSession _myBeginSession = new BeginSession();
            _myBeginSession.setCertificate(certificate);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_beginSession_beginSession_QNAME);
            _bodyBlock.setValue(_myBeginSession);
            _bodyBlock.setSerializer(ns1_myBeginSession_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/beginSession");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            BeginSessionResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (BeginSessionResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (BeginSessionResponse) _responseObj;
            }
            // The int comes straight from the response bean, so its value is whatever that bean
            // was built with.
            return _result.getBeginSessionResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends the certificate bytes with opcode 2 and returns the String result from the response
     * bean.
     */
    public String inspectCertificate(byte[] certificate) throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 2 routes the reply to _deserialize_inspectCertificate.
            _request.setOperationCode(inspectCertificate_OPCODE);
            InspectCertificate _myInspectCertificate = new InspectCertificate();
            _myInspectCertificate.setCertificate(certificate);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_inspectCertificate_inspectCertificate_QNAME);
            _bodyBlock.setValue(_myInspectCertificate);
            _bodyBlock.setSerializer(ns1_myInspectCertificate_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/inspectCertificate");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InspectCertificateResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (InspectCertificateResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (InspectCertificateResponse) _responseObj;
            }
            return _result.getInspectCertificateResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends only a session id with opcode 3 and returns the String carried in the response bean.
     */
    public String getMessage(int sessionId) throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 3 routes the reply to _deserialize_getMessage.
            _request.setOperationCode(getMessage_OPCODE);
            GetMessage _myGetMessage = new GetMessage();
            _myGetMessage.setSessionId(sessionId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getMessage_getMessage_QNAME);
            _bodyBlock.setValue(_myGetMessage);
            _bodyBlock.setSerializer(ns1_myGetMessage_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/getMessage");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            GetMessageResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (GetMessageResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (GetMessageResponse) _responseObj;
            }
            return _result.getGetMessageResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends a byte array with opcode 4 and returns the byte array from the response bean.
     */
    public byte[] echoBytes(byte[] b) throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 4 routes the reply to _deserialize_echoBytes.
            _request.setOperationCode(echoBytes_OPCODE);
            EchoBytes _myEchoBytes = new EchoBytes();
            _myEchoBytes.setB(b);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_echoBytes_echoBytes_QNAME);
            _bodyBlock.setValue(_myEchoBytes);
            _bodyBlock.setSerializer(ns1_myEchoBytes_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/echoBytes");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            EchoBytesResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (EchoBytesResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (EchoBytesResponse) _responseObj;
            }
            // The returned array is the one held by the response bean, not a copy made here.
            return _result.getEchoBytesResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Sends a String with opcode 5 and returns the String from the response bean.
     */
    public String echoString(String s) throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 5 routes the reply to _deserialize_echoString.
            _request.setOperationCode(echoString_OPCODE);
            EchoString _myEchoString = new EchoString();
            _myEchoString.setS(s);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_echoString_echoString_QNAME);
            _bodyBlock.setValue(_myEchoString);
            _bodyBlock.setSerializer(ns1_myEchoString_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/echoString");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            EchoStringResponse _result = null;
            Object _responseObj = _state.getResponse().getBody().getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _result = (EchoStringResponse) ((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _result = (EchoStringResponse) _responseObj;
            }
            return _result.getEchoStringResult();
        } catch (RemoteException ex) {
            throw ex;
        } catch (JAXRPCException ex) {
            throw new RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Response-side dispatcher, overridden from the base class. It reads the opcode that the
     * public method stored on this same request and hands the body reader to the matching private
     * deserializer. The six cases match the six opcode constants 0 through 5 one for one.
     */
    protected void _readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        // The opcode comes from the request, not the reply, so decoding depends on which operation
        // was sent rather than on the element found in the response.
        int _opcode = _state.getRequest().getOperationCode();
        switch (_opcode) {
            case sessionTransaction_OPCODE:
                _deserialize_sessionTransaction(bodyReader, context, _state);
                break;
            case beginSession_OPCODE:
                _deserialize_beginSession(bodyReader, context, _state);
                break;
            case inspectCertificate_OPCODE:
                _deserialize_inspectCertificate(bodyReader, context, _state);
                break;
            case getMessage_OPCODE:
                _deserialize_getMessage(bodyReader, context, _state);
                break;
            case echoBytes_OPCODE:
                _deserialize_echoBytes(bodyReader, context, _state);
                break;
            case echoString_OPCODE:
                _deserialize_echoString(bodyReader, context, _state);
                break;
            // Any opcode outside 0 to 5, for example 6, raises SenderException carrying the
            // decimal text "6".
            default:
                throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(_opcode));
        }
    }

    /**
     * Reads the reply element with the sessionTransaction response serializer and wraps the result
     * in a body block under the response QName. This is the value that sessionTransaction later
     * takes from _state.getResponse().getBody().
     */
    private void _deserialize_sessionTransaction(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        // The serializer returns Object; it may be the bean itself or a SOAPDeserializationState,
        // which the caller handles.
        Object mySessionTransactionResponseObj = ns1_mySessionTransactionResponse_LiteralSerializer.deserialize(ns1_sessionTransaction_sessionTransactionResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_sessionTransaction_sessionTransactionResponse_QNAME);
        bodyBlock.setValue(mySessionTransactionResponseObj);
        // Replacing the response body is what links this step to the caller; without it the caller
        // would read whatever body was there before.
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same steps as _deserialize_sessionTransaction, using the beginSession response serializer
     * and QName.
     */
    private void _deserialize_beginSession(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object myBeginSessionResponseObj = ns1_myBeginSessionResponse_LiteralSerializer.deserialize(ns1_beginSession_beginSessionResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_beginSession_beginSessionResponse_QNAME);
        bodyBlock.setValue(myBeginSessionResponseObj);
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same steps, using the inspectCertificate response serializer and QName.
     */
    private void _deserialize_inspectCertificate(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object myInspectCertificateResponseObj = ns1_myInspectCertificateResponse_LiteralSerializer.deserialize(ns1_inspectCertificate_inspectCertificateResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_inspectCertificate_inspectCertificateResponse_QNAME);
        bodyBlock.setValue(myInspectCertificateResponseObj);
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same steps, using the getMessage response serializer and QName.
     */
    private void _deserialize_getMessage(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object myGetMessageResponseObj = ns1_myGetMessageResponse_LiteralSerializer.deserialize(ns1_getMessage_getMessageResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getMessage_getMessageResponse_QNAME);
        bodyBlock.setValue(myGetMessageResponseObj);
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same steps, using the echoBytes response serializer and QName.
     */
    private void _deserialize_echoBytes(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object myEchoBytesResponseObj = ns1_myEchoBytesResponse_LiteralSerializer.deserialize(ns1_echoBytes_echoBytesResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_echoBytes_echoBytesResponse_QNAME);
        bodyBlock.setValue(myEchoBytesResponseObj);
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same steps, using the echoString response serializer and QName; it is the last case reached
     * from the dispatcher.
     */
    private void _deserialize_echoString(XMLReader bodyReader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object myEchoStringResponseObj = ns1_myEchoStringResponse_LiteralSerializer.deserialize(ns1_echoString_echoStringResponse_QNAME, bodyReader, context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_echoString_echoStringResponse_QNAME);
        bodyBlock.setValue(myEchoStringResponseObj);
        _state.getResponse().setBody(bodyBlock);
    }

    /**
     * Returns null, so this stub supplies no default envelope encoding style of its own.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    /**
     * A fixed value naming the SOAP encoding namespace; because _setEncodingStyle refuses every
     * change, this getter always returns the same string.
     */
    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * Every call throws, whatever the argument, including null.
     */
    public void _setEncodingStyle(String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the
     * declarations for every instance.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * Returns the shared empty array, so the stub lists no header as understood.
     */
    public QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

    /**
     * Looks up one serializer for each of the twelve request and response bean classes in the
     * given registry and stores it in its instance field. Each class is resolved through the
     * static cache first and loaded by name only when the cache is empty.
     */
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class is initialised first, before any lookup is made from the registry.
        super._initialize(registry);
        // A non-null cached class skips Class.forName, so only the first initialisation in the JVM
        // loads each bean class by name.
        Class echoBytesResponseType = echoBytesResponseClass;
        if (echoBytesResponseType == null) {
            try {
                echoBytesResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoBytesResponse");
            } catch (ClassNotFoundException ex) {
                // The checked ClassNotFoundException is turned into an Error, so a missing bean
                // class stops initialisation at once rather than leaving some serializer fields
                // null.
                throw new NoClassDefFoundError(ex.getMessage());
            }
            // The cache is written only after a successful load, so a failed attempt leaves it
            // null and a later call tries again.
            echoBytesResponseClass = echoBytesResponseType;
        }
        // The registry result is cast to CombinedSerializer; a serializer of another type fails
        // here with ClassCastException.
        ns1_myEchoBytesResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", echoBytesResponseType, ns1_echoBytesResponse_TYPE_QNAME);
        Class inspectCertificateResponseType = inspectCertificateResponseClass;
        if (inspectCertificateResponseType == null) {
            try {
                inspectCertificateResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.InspectCertificateResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            inspectCertificateResponseClass = inspectCertificateResponseType;
        }
        ns1_myInspectCertificateResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", inspectCertificateResponseType, ns1_inspectCertificateResponse_TYPE_QNAME);
        Class getMessageType = getMessageClass;
        if (getMessageType == null) {
            try {
                getMessageType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.GetMessage");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            getMessageClass = getMessageType;
        }
        ns1_myGetMessage_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", getMessageType, ns1_getMessage_TYPE_QNAME);
        Class beginSessionResponseType = beginSessionResponseClass;
        if (beginSessionResponseType == null) {
            try {
                beginSessionResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            beginSessionResponseClass = beginSessionResponseType;
        }
        ns1_myBeginSessionResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", beginSessionResponseType, ns1_beginSessionResponse_TYPE_QNAME);
        Class echoStringType = echoStringClass;
        if (echoStringType == null) {
            try {
                echoStringType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoString");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            echoStringClass = echoStringType;
        }
        ns1_myEchoString_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", echoStringType, ns1_echoString_TYPE_QNAME);
        Class getMessageResponseType = getMessageResponseClass;
        if (getMessageResponseType == null) {
            try {
                getMessageResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.GetMessageResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            getMessageResponseClass = getMessageResponseType;
        }
        ns1_myGetMessageResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", getMessageResponseType, ns1_getMessageResponse_TYPE_QNAME);
        Class inspectCertificateType = inspectCertificateClass;
        if (inspectCertificateType == null) {
            try {
                inspectCertificateType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.InspectCertificate");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            inspectCertificateClass = inspectCertificateType;
        }
        ns1_myInspectCertificate_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", inspectCertificateType, ns1_inspectCertificate_TYPE_QNAME);
        Class echoStringResponseType = echoStringResponseClass;
        if (echoStringResponseType == null) {
            try {
                echoStringResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoStringResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            echoStringResponseClass = echoStringResponseType;
        }
        ns1_myEchoStringResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", echoStringResponseType, ns1_echoStringResponse_TYPE_QNAME);
        Class sessionTransactionType = sessionTransactionClass;
        if (sessionTransactionType == null) {
            try {
                sessionTransactionType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.SessionTransaction");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            sessionTransactionClass = sessionTransactionType;
        }
        ns1_mySessionTransaction_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", sessionTransactionType, ns1_sessionTransaction_TYPE_QNAME);
        Class beginSessionType = beginSessionClass;
        if (beginSessionType == null) {
            try {
                beginSessionType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.BeginSession");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            beginSessionClass = beginSessionType;
        }
        ns1_myBeginSession_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", beginSessionType, ns1_beginSession_TYPE_QNAME);
        Class echoBytesType = echoBytesClass;
        if (echoBytesType == null) {
            try {
                echoBytesType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoBytes");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            echoBytesClass = echoBytesType;
        }
        ns1_myEchoBytes_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", echoBytesType, ns1_echoBytes_TYPE_QNAME);
        // The last lookup fills the sessionTransaction response serializer; if any earlier step
        // throws, this and every later field stay null.
        Class sessionTransactionResponseType = sessionTransactionResponseClass;
        if (sessionTransactionResponseType == null) {
            try {
                sessionTransactionResponseType = Class.forName("com.eltavan.dev.uvmp.assimilatorService.SessionTransactionResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            sessionTransactionResponseClass = sessionTransactionResponseType;
        }
        ns1_mySessionTransactionResponse_LiteralSerializer = (CombinedSerializer)registry.getSerializer(
            "", sessionTransactionResponseType, ns1_sessionTransactionResponse_TYPE_QNAME);
    }
    private final static QName _portName = new QName("http://tempuri.org/", "AssimilatorSoap");
    /**
     * Opcodes run from 0 to 5, one per operation, and each one is matched by exactly one case in
     * _readFirstBodyElement.
     */
    private final static int sessionTransaction_OPCODE = 0;
    private final static int beginSession_OPCODE = 1;
    private final static int inspectCertificate_OPCODE = 2;
    private final static int getMessage_OPCODE = 3;
    private final static int echoBytes_OPCODE = 4;
    private final static int echoString_OPCODE = 5;
    /**
     * For each operation the element QName and the type QName have the same namespace and local
     * name; the element name labels the body block, and the type name is used in the registry
     * lookup.
     */
    private static final QName ns1_sessionTransaction_sessionTransaction_QNAME = new QName("http://tempuri.org/", "sessionTransaction");
    private static final QName ns1_sessionTransaction_TYPE_QNAME = new QName("http://tempuri.org/", "sessionTransaction");
    /**
     * Instance serializer fields are null until _initialize assigns them, and nothing else in this
     * class writes them.
     */
    private CombinedSerializer ns1_mySessionTransaction_LiteralSerializer;
    private static final QName ns1_sessionTransaction_sessionTransactionResponse_QNAME = new QName("http://tempuri.org/", "sessionTransactionResponse");
    private static final QName ns1_sessionTransactionResponse_TYPE_QNAME = new QName("http://tempuri.org/", "sessionTransactionResponse");
    private CombinedSerializer ns1_mySessionTransactionResponse_LiteralSerializer;
    private static final QName ns1_beginSession_beginSession_QNAME = new QName("http://tempuri.org/", "beginSession");
    private static final QName ns1_beginSession_TYPE_QNAME = new QName("http://tempuri.org/", "beginSession");
    private CombinedSerializer ns1_myBeginSession_LiteralSerializer;
    private static final QName ns1_beginSession_beginSessionResponse_QNAME = new QName("http://tempuri.org/", "beginSessionResponse");
    private static final QName ns1_beginSessionResponse_TYPE_QNAME = new QName("http://tempuri.org/", "beginSessionResponse");
    private CombinedSerializer ns1_myBeginSessionResponse_LiteralSerializer;
    private static final QName ns1_inspectCertificate_inspectCertificate_QNAME = new QName("http://tempuri.org/", "inspectCertificate");
    private static final QName ns1_inspectCertificate_TYPE_QNAME = new QName("http://tempuri.org/", "inspectCertificate");
    private CombinedSerializer ns1_myInspectCertificate_LiteralSerializer;
    private static final QName ns1_inspectCertificate_inspectCertificateResponse_QNAME = new QName("http://tempuri.org/", "inspectCertificateResponse");
    private static final QName ns1_inspectCertificateResponse_TYPE_QNAME = new QName("http://tempuri.org/", "inspectCertificateResponse");
    private CombinedSerializer ns1_myInspectCertificateResponse_LiteralSerializer;
    private static final QName ns1_getMessage_getMessage_QNAME = new QName("http://tempuri.org/", "getMessage");
    private static final QName ns1_getMessage_TYPE_QNAME = new QName("http://tempuri.org/", "getMessage");
    private CombinedSerializer ns1_myGetMessage_LiteralSerializer;
    private static final QName ns1_getMessage_getMessageResponse_QNAME = new QName("http://tempuri.org/", "getMessageResponse");
    private static final QName ns1_getMessageResponse_TYPE_QNAME = new QName("http://tempuri.org/", "getMessageResponse");
    private CombinedSerializer ns1_myGetMessageResponse_LiteralSerializer;
    private static final QName ns1_echoBytes_echoBytes_QNAME = new QName("http://tempuri.org/", "echoBytes");
    private static final QName ns1_echoBytes_TYPE_QNAME = new QName("http://tempuri.org/", "echoBytes");
    private CombinedSerializer ns1_myEchoBytes_LiteralSerializer;
    private static final QName ns1_echoBytes_echoBytesResponse_QNAME = new QName("http://tempuri.org/", "echoBytesResponse");
    private static final QName ns1_echoBytesResponse_TYPE_QNAME = new QName("http://tempuri.org/", "echoBytesResponse");
    private CombinedSerializer ns1_myEchoBytesResponse_LiteralSerializer;
    private static final QName ns1_echoString_echoString_QNAME = new QName("http://tempuri.org/", "echoString");
    private static final QName ns1_echoString_TYPE_QNAME = new QName("http://tempuri.org/", "echoString");
    private CombinedSerializer ns1_myEchoString_LiteralSerializer;
    private static final QName ns1_echoString_echoStringResponse_QNAME = new QName("http://tempuri.org/", "echoStringResponse");
    private static final QName ns1_echoStringResponse_TYPE_QNAME = new QName("http://tempuri.org/", "echoStringResponse");
    private CombinedSerializer ns1_myEchoStringResponse_LiteralSerializer;
    /**
     * A flat array of prefix and namespace pairs; it currently holds one pair, binding the prefix
     * "ns0" to the service namespace.
     */
    private final static String[] myNamespace_declarations = new String[] {
        "ns0",  "http://tempuri.org/"
    };
    /**
     * Empty, so _getUnderstoodHeaders reports no understood headers.
     */
    private final static QName[] understoodHeaderNames = new QName[] {
    };
    /**
     * Static cache of bean classes, shared by every instance and filled lazily by _initialize; a
     * null entry means that class has not yet been loaded.
     */
    static Class echoBytesResponseClass;
    static Class inspectCertificateResponseClass;
    static Class getMessageClass;
    static Class beginSessionResponseClass;
    static Class echoStringClass;
    static Class getMessageResponseClass;
    static Class inspectCertificateClass;
    static Class echoStringResponseClass;
    static Class sessionTransactionClass;
    static Class beginSessionClass;
    static Class echoBytesClass;
    static Class sessionTransactionResponseClass;
}
