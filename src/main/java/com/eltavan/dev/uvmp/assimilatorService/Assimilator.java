package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.encoding.DynamicInternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.TypeMappingRegistryImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * The Assimilator service. It builds the AssimilatorSoap stub over a serializer registry that
 * holds the literal XML schema types and, for each request and response bean the stub asks for,
 * makes the runtime's GenericLiteralObjectSerializer of that bean class (its bean properties are
 * the members, unqualified).
 */
public class Assimilator extends BasicService {
    private final static QName serviceName = new QName("http://tempuri.org/", "Assimilator");
    private final static QName portName = new QName("http://tempuri.org/", "AssimilatorSoap");

    public Assimilator() {
        super(serviceName, new QName[] { portName }, createRegistry());
    }

    public AssimilatorSoap getAssimilatorSoap() {
        AssimilatorSoap_Stub stub = new AssimilatorSoap_Stub(new HandlerChainImpl(getHandlerRegistry().getHandlerChain(portName)));
        try {
            DynamicInternalTypeMappingRegistry registry = new DynamicInternalTypeMappingRegistry(internalTypeRegistry);
            registry.setStyles("document");
            stub._initialize(registry);
        } catch (JAXRPCException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new JAXRPCException(ex.getMessage(), ex);
        }
        return stub;
    }

    /**
     * Only the literal mappings: the SOAP encoding mappings need the mail classes for attachments.
     */
    private static TypeMappingRegistry createRegistry() {
        TypeMappingRegistry registry = new TypeMappingRegistryImpl();
        registry.register("", createLiteralMappings());
        return registry;
    }
}
