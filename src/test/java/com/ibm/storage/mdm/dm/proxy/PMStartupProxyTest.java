/*
 * Tests PMStartupProxy, whose calls go to the PSEJB target. It has a default endpoint, follows an
 * endpoint set later, and returns to the default when null is set.
 */
package com.ibm.storage.mdm.dm.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;

import org.apache.soap.SOAPException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class PMStartupProxyTest {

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
    void setAccessInfoAtTheDefaultEndpoint() throws Exception {
        PMStartupProxy proxy = new PMStartupProxy("admin", "secret");
        assertNotNull(proxy.setAccessInfo("director1", "dirUser", "dirPassword", "http://be/soap"));
        assertEquals("http://be/soap", server.accessInfo(StandInServer.PSEJB_TARGET).get("dmCoServerSOAPURL"));
        // Only the PSEJB target holds a value, so this proxy's call left the integrate target
        // untouched.
        assertNull(server.accessInfo(StandInServer.INTEGRATE_TARGET));
    }

    @Test
    void setEndPointIsUsedAndNullFallsBackToTheDefault() throws Exception {
        PMStartupProxy proxy = new PMStartupProxy("admin", "secret");
        proxy.setEndPoint(new URL("https://localhost:9443/perfservc1Web/servlet/rpcrouter"));
        proxy.setAccessInfo("director2", "dirUser", "dirPassword", "http://be/soap");
        assertEquals("director2", server.accessInfo(StandInServer.PSEJB_TARGET).get("directorHostName"));

        // Nothing of the server listens on port 9, so the call fails with SOAPException, which
        // shows the endpoint set here is the one used.
        proxy.setEndPoint(new URL("http://localhost:9/perfservc1Web/servlet/rpcrouter"));
        assertThrows(SOAPException.class,
                () -> proxy.setAccessInfo("director3", "dirUser", "dirPassword", "http://be/soap"));

        proxy.setEndPoint(null);
        // Setting null restores the default endpoint, plain HTTP on 9080 at the perfservc1Web
        // rpcrouter path.
        assertEquals("http://localhost:9080/perfservc1Web/servlet/rpcrouter", proxy.getEndPoint().toString());
        proxy.setAccessInfo("director4", "dirUser", "dirPassword", "http://be/soap");
        assertEquals("director4", server.accessInfo(StandInServer.PSEJB_TARGET).get("directorHostName"));
    }
}
