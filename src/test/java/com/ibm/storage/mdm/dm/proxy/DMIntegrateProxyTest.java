/*
 * Tests DMIntegrateProxy.setAccessInfo against a server started once for the class. The four
 * arguments arrive stored under the integrate target, keyed by parameter name. They travel over
 * HTTPS on 9443 or, after toggleSSL(false), over plain HTTP on 9080. A server fault or a refused
 * login surfaces as SOAPException.
 */
package com.ibm.storage.mdm.dm.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.apache.soap.SOAPException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class DMIntegrateProxyTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer("admin", "secret");
        server.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @Test
    void setAccessInfoOverHttpsThenHttp() throws Exception {
        DMIntegrateProxy proxy = new DMIntegrateProxy("localhost", 9443, "admin", "secret");
        assertNotNull(proxy.setAccessInfo("director1", "dirUser", "dirPassword", "http://dm/soap"));
        // Map.of compares all four entries, which fixes how the argument order of setAccessInfo
        // maps to these parameter names.
        assertEquals(Map.of("directorHostName", "director1", "userName", "dirUser",
                "password", "dirPassword", "dmCoServerSOAPURL", "http://dm/soap"),
                server.accessInfo(StandInServer.INTEGRATE_TARGET));

        proxy = new DMIntegrateProxy("localhost", 9080, "admin", "secret");
        proxy.toggleSSL(false);
        // The endpoint is built from the host and port given, plus the DMIntegrateWeb rpcrouter
        // path.
        assertEquals("http://localhost:9080/DMIntegrateWeb/servlet/rpcrouter", proxy.getEndPoint().toString());
        assertNotNull(proxy.setAccessInfo("director2", "dirUser", "dirPassword", "http://dm/soap"));
        assertEquals("director2", server.accessInfo(StandInServer.INTEGRATE_TARGET).get("directorHostName"));
    }

    @Test
    void faultAndRefusalComeBackAsSOAPException() throws Exception {
        DMIntegrateProxy proxy = new DMIntegrateProxy("localhost", 9443, "admin", "secret");
        SOAPException fault = assertThrows(SOAPException.class,
                () -> proxy.setAccessInfo("", "dirUser", "dirPassword", "http://dm/soap"));
        assertEquals("SOAP-ENV:Server", fault.getFaultCode());
        assertEquals("directorHostName is empty", fault.getMessage());

        DMIntegrateProxy wrong = new DMIntegrateProxy("localhost", 9443, "admin", "wrong");
        // A wrong password gets a 401 from the server, which also ends in SOAPException.
        assertThrows(SOAPException.class,
                () -> wrong.setAccessInfo("director1", "dirUser", "dirPassword", "http://dm/soap"));
    }
}
