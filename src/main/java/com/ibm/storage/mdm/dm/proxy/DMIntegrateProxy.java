/*
 * Sends a single SOAP RPC, setAccessInfo, to an rpcrouter servlet on a given host and port, and
 * returns the server's CmdResult. The constructor stores the host, port and credentials, then
 * builds the endpoint string from the scheme, host, port and a fixed servlet path. getURL parses
 * that string into a URL the first time it is needed and caches it, and toggleSSL rebuilds the
 * string and drops the cache. Each setAccessInfo call gets a fresh Call from createCall, invokes
 * it, and turns a SOAP fault into a SOAPException.
 */
package com.ibm.storage.mdm.dm.proxy;

import com.ibm.etools.webservice.runtime.XSDAnyTypeSerializer;
import com.ibm.storage.mdm.common.CmdResult;
import com.ibm.storage.mdm.dm.soap.IBMSOAPTransport;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.util.xml.QName;

public class DMIntegrateProxy {

	private String stringURL = null;
	private static final String TRANSPORT_SECURE = "https";
	private static final String TRANSPORT_UNSECURE = "http";
	private boolean securityOn = true;
	private String hostLocation = "localhost";
	private int portNumber = 9443;
	private URL url = null;
	private String _username = null;
	private String _password = null;

	private static final String webLocation = "DMIntegrateWeb/servlet/rpcrouter";
	private static final String PROTOCOL_HANDLER_PROPERTY_KEY = "java.protocol.handler.pkgs";
	private static final String PROTOCOL_HANDLER_PROPERTY_SSL = "com.ibm.net.ssl.internal.www.protocol";
	/**
	 * Reflective handle to setTcpNoDelay(Boolean). It stays null when the lookup fails, and
	 * createCall then leaves that transport option untouched.
	 */
	private Method setTcpNoDelayMethod = null;
	
    protected String targetObjectURI = "urn:RMInitialize";
    protected static final String SOAPActionURI = "";
    protected SOAPMappingRegistry smr = new SOAPMappingRegistry();

	public DMIntegrateProxy(String hostLocation, int portNumber, String username, String password) throws ProxyException{
		this.hostLocation = hostLocation;
		this.portNumber = portNumber;
		this._username = username;
		this._password = password;
		try {
			// Any failure of the lookup is swallowed, which leaves the handle null.
			setTcpNoDelayMethod = IBMSOAPTransport.class.getMethod("setTcpNoDelay", Boolean.class);
		} catch (Exception excp) {
		}
		// Only the string is built here. The URL object is parsed later by getURL, so a malformed
		// host shows up as MalformedURLException on first use, not in the constructor.
		setURLString();
	}

	/**
	 * Sends the four strings, in this order, as SOAP-encoded string parameters to setAccessInfo at
	 * urn:RMInitialize. The proxy's stored credentials authenticate the transport, while the
	 * userName and password arguments are only payload.
	 */
	public synchronized CmdResult setAccessInfo(String directorHostName, String userName, String password, String dmCoServerSOAPURL) throws org.apache.soap.SOAPException, java.net.MalformedURLException {
		String targetUri = "urn:RMInitialize";
        String methodName = "setAccessInfo";
        String encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        // Checked before the Call is built, so no transport is created when there is no endpoint.
        if (getURL() == null) {
            throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_CLIENT, "A URL must be specified via DMIntegateProxy.setEndPoint(URL).");
        }
        // A new Call per request, so no Call state carries over between invocations.
        Call call = createCall(_username, _password);
        call.setMethodName(methodName);
        call.setEncodingStyleURI(encodingStyle);
        call.setTargetObjectURI(targetUri);

        Vector params = new Vector();
        params.addElement(new Parameter("directorHostName", String.class, directorHostName, encodingStyle));
        params.addElement(new Parameter("userName", String.class, userName, encodingStyle));
        params.addElement(new Parameter("password", String.class, password, encodingStyle));
        params.addElement(new Parameter("dmCoServerSOAPURL", String.class, dmCoServerSOAPURL, encodingStyle));
        call.setParams(params);
        Response resp = call.invoke(getURL(), SOAPActionURI);

        // A server fault is rethrown with its fault code and fault string, so the caller never
        // receives a result from a failed call.
        if (resp.generatedFault()) {
            Fault f = resp.getFault();
            call.setFullTargetObjectURI(targetUri);
            throw new SOAPException(f.getFaultCode(), f.getFaultString());
        }
        Parameter result = resp.getReturnValue();
        // The cast relies on the CmdResult mapping registered in createCall.
        return (CmdResult) result.getValue();
	}

	

	private void setURLString() {
		if (securityOn) {
			stringURL = TRANSPORT_SECURE + "://" + hostLocation + ":" + portNumber + "/" + webLocation;
		} else {
			stringURL = TRANSPORT_UNSECURE + "://" + hostLocation + ":" + portNumber + "/" + webLocation;
		}
	}

	/**
	 * true = TRANSPORT_SECURE and false = TRANSPORT_UNSECURE
	 */
	public final void toggleSSL(boolean securityOn) throws java.net.MalformedURLException {
		// Clearing url before calling getURL forces the new string to be parsed. Without this, the
		// cached URL would keep the old scheme. Calling getURL here also throws
		// MalformedURLException at once if the new string is invalid.
		this.securityOn = securityOn;
		setURLString();
		this.url = null;
		getURL();
	}

	private final synchronized void setEndPoint(URL url) {
		this.url = url;
	}

	public final synchronized URL getEndPoint() throws java.net.MalformedURLException {
		return getURL();
	}

	/**
	 * Returns the cached URL. It parses stringURL only while nothing is cached, and it returns
	 * null when both are absent or the string is empty.
	 */
	protected final URL getURL() throws java.net.MalformedURLException {
		// if we do not already have a URL object that was specified earlier via a set call AND
		// there is a default servlet endpoint provided for us
		if (url == null && stringURL != null && stringURL.length() > 0) {
			url = new URL(stringURL);
		}
		return url;
	}

    /**
     * Builds a transport carrying the given credentials and turns on TCP no-delay when the
     * reflective handle exists, ignoring any invocation error. It then registers CmdResult under
     * its SOAP-encoding QName, with XSDAnyTypeSerializer in both directions, on a new registry
     * attached to the Call.
     */
    protected Call createCall(String username, String password) {
        IBMSOAPTransport transport = new IBMSOAPTransport();
        transport.setUserName(username);
        transport.setPassword(password);
        if (setTcpNoDelayMethod != null)
            try {
                setTcpNoDelayMethod.invoke(transport, Boolean.TRUE);
            } catch (Exception excp) {
            }
        Call call = new Call();
        call.setSOAPTransport(transport);
        SOAPMappingRegistry registry = new SOAPMappingRegistry();
        call.setSOAPMappingRegistry(registry);
        XSDAnyTypeSerializer ser = new XSDAnyTypeSerializer();
        XSDAnyTypeSerializer deser = new XSDAnyTypeSerializer();
        registry.mapTypes(
            "http://schemas.xmlsoap.org/soap/encoding/",
            new QName("http://common.mdm.storage.ibm.com/", "CmdResult"),
            CmdResult.class,
            ser,
            deser);
        return call;
    }
}
