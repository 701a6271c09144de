package com.eltavan.web;

/**
 * Marker of a web service interface: its methods are the operations a gateway offers.
 */
public interface WSDL
{
}
