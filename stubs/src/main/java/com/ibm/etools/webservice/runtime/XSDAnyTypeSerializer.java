package com.ibm.etools.webservice.runtime;

import org.apache.soap.encoding.soapenc.BeanSerializer;

/**
 * Stand-in for the application server's web-service runtime serializer, which is not to be had
 * here. It serializes and deserializes a bean through Apache SOAP's BeanSerializer.
 */
public class XSDAnyTypeSerializer extends BeanSerializer {
}
