package com.ibm.storage.mdm.dm.soap;

import org.apache.soap.transport.http.SOAPHTTPConnection;

/**
 * SOAP transport of the proxies: HTTP or HTTPS, as the endpoint URL says, with basic
 * authentication from setUserName and setPassword.
 */
public class IBMSOAPTransport extends SOAPHTTPConnection {

	/**
	 * All behaviour, including basic authentication, comes from SOAPHTTPConnection.
	 */
	public IBMSOAPTransport() {
	}

}
