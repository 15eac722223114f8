/*
 * Sends a setAccessInfo SOAP RPC to an rpcrouter servlet at a built-in local URL, unless
 * setEndPoint supplies another URL. One Call is built in the constructor and reused for every
 * request, so each setAccessInfo overwrites the method name, target URI and parameters left by the
 * previous one. setAccessInfo, setEndPoint and getEndPoint are synchronized on the proxy instance,
 * and this serializes use of the shared Call and the cached URL.
 */
package com.ibm.storage.mdm.dm.proxy;

import com.ibm.etools.webservice.runtime.XSDAnyTypeSerializer;
import com.ibm.storage.mdm.common.CmdResult;
import com.ibm.storage.mdm.dm.soap.IBMSOAPTransport;

import java.lang.reflect.Method;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.util.xml.QName;

public class PMStartupProxy {
	
	/**
	 * Shared by all requests. It is only touched from the constructor and from synchronized
	 * methods.
	 */
	private Call call;
	private java.net.URL url = null;

	/**
	 * Fallback endpoint, used only when setEndPoint has not supplied a URL. It is parsed and
	 * cached into url on the first getURL.
	 */
	private String stringURL = "http://localhost:9080/perfservc1Web/servlet/rpcrouter";

	private Method setTcpNoDelayMethod;
	
	public PMStartupProxy() {
		// Leaves the transport's username and password as null.
		this(null, null);
	}
	public PMStartupProxy(String username, String password) {
        // setTcpNoDelay(Boolean) is looked up reflectively and used only if present
        try {
            setTcpNoDelayMethod = IBMSOAPTransport.class.getMethod("setTcpNoDelay", Boolean.class);
        } catch (Exception excp) {
        }
		// Must follow the lookup above, because createCall reads setTcpNoDelayMethod to decide
		// whether to turn on no-delay.
		call = createCall(username, password);

	}

	/**
	 * A non-null URL replaces the default. Passing null makes the next getURL fall back to
	 * stringURL.
	 */
	public synchronized void setEndPoint(java.net.URL url) {
		this.url = url;
	}

	public synchronized java.net.URL getEndPoint() throws java.net.MalformedURLException {
		return getURL();
	}

	private java.net.URL getURL() throws java.net.MalformedURLException {
		// if we do not already have a URL object that was specified earlier via a set call AND
		// there is a default servlet endpoint provided for us
		if (url == null && stringURL != null && stringURL.length() > 0) {
			url = new java.net.URL(stringURL);
		}
		return url;
	}

	/**
	 * Sends the four strings, in order, to setAccessInfo at the target URI below. beSOAPURL
	 * travels under the parameter name dmCoServerSOAPURL. Returns the server's CmdResult.
	 */
	public synchronized com.ibm.storage.mdm.common.CmdResult setAccessInfo(
			 String directorHostName, String userName, String password,
			 String beSOAPURL) throws java.lang.Exception {
		String targetUri = "http://com.ibm.storage.storwatch.pmgr.PSEJB";
        String methodName = "setAccessInfo";
        String encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        String actionSoapString = "";
        if (getURL() == null) {
            throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_CLIENT, "A URL must be specified via PSEJBProxy.setEndPoint(URL).");
        }
        // These setters overwrite whatever the previous request left on the shared Call.
        call.setMethodName(methodName);
        call.setEncodingStyleURI(encodingStyle);
        call.setTargetObjectURI(targetUri);

        Vector params = new Vector();
        params.addElement(new Parameter("directorHostName", String.class, directorHostName, encodingStyle));
        params.addElement(new Parameter("userName", String.class, userName, encodingStyle));
        params.addElement(new Parameter("password", String.class, password, encodingStyle));
        params.addElement(new Parameter("dmCoServerSOAPURL", String.class, beSOAPURL, encodingStyle));
        call.setParams(params);
        Response resp = call.invoke(getURL(), actionSoapString);
        // A fault is rethrown as SOAPException with the server's code and string, and no result is
        // returned.
        if (resp.generatedFault()) {
            Fault f = resp.getFault();
            call.setFullTargetObjectURI(targetUri);
            throw new SOAPException(f.getFaultCode(), f.getFaultString());
        } else {
            Parameter result = resp.getReturnValue();
            return (com.ibm.storage.mdm.common.CmdResult) result.getValue();
        }
	}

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
        // Registers CmdResult on the registry the Call already holds, instead of attaching a new
        // one.
        SOAPMappingRegistry smr = call.getSOAPMappingRegistry();
        XSDAnyTypeSerializer ser = new XSDAnyTypeSerializer();
        XSDAnyTypeSerializer deser = new XSDAnyTypeSerializer();
        smr.mapTypes(
            "http://schemas.xmlsoap.org/soap/encoding/",
            new QName("http://common.mdm.storage.ibm.com/", "CmdResult"),
            CmdResult.class,
            ser,
            deser);
        return call;
	}
}
