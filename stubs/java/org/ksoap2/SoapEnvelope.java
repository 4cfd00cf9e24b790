package org.ksoap2;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (not served by any registry here): the SOAP 1.1
 * version constant and envelope namespace used by the serialization envelope.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
