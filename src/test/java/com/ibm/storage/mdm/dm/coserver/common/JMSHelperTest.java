/*
 * Tests JMSHelper against a broker started once for the class; each test subscribes, publishes and
 * then takes messages in order with next(). The internal calls name only a topic, while the
 * external ones also name a host. The WithProp forms set DM_MSG_CREATION_INDICATOR to their
 * boolean, false included, and send a String as a TextMessage. The plain forms set no flag and
 * send a String as an ObjectMessage. A null payload gives a message of neither kind.
 */
package com.ibm.storage.mdm.dm.coserver.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class JMSHelperTest {

    private static final String USER = "admin";
    private static final String PASSWORD = "secret";
    private static StandInServer server;
    /**
     * Kept as a field, so each test method gets an empty queue of its own under JUnit's default
     * per-method instances.
     */
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer(USER, PASSWORD);
        server.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private Message next() throws InterruptedException {
        // The ten-second bound makes a lost message fail the test instead of hanging it.
        Message m = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(m, "no message arrived");
        return m;
    }

    @Test
    void internalWithPropSendsObjectTextOrEmptyMessageWithTheFlag() throws Exception {
        // Subscribing first matters, since a topic delivers only to subscribers present when a
        // message is sent.
        TopicSessionConnection tcon = JMSHelper.subscribeInternal(JMSHelper.DM_CIMOM_TOPIC_NAME,
                received::add, USER, PASSWORD);
        try {
            DMCIMOM cimom = new DMCIMOM("192.0.2.1", "root/ibm", 5989, "(service-hi-name=a)");
            JMSHelper.createMessageInternalWithProp(JMSHelper.DM_CIMOM_TOPIC_NAME, cimom, true, USER, PASSWORD);
            Message m = next();
            assertEquals(cimom, ((ObjectMessage) m).getObject());
            assertTrue(m.getBooleanProperty(JMSHelper.DM_MSG_CREATION_INDICATOR));

            JMSHelper.createMessageInternalWithProp(JMSHelper.DM_CIMOM_TOPIC_NAME, "removed", false, USER, PASSWORD);
            m = next();
            assertEquals("removed", ((TextMessage) m).getText());
            // false is still sent as a property rather than left out.
            assertFalse(m.getBooleanProperty(JMSHelper.DM_MSG_CREATION_INDICATOR));

            JMSHelper.createMessageInternalWithProp(JMSHelper.DM_CIMOM_TOPIC_NAME, null, true, USER, PASSWORD);
            m = next();
            assertFalse(m instanceof ObjectMessage || m instanceof TextMessage);
            assertTrue(m.getBooleanProperty(JMSHelper.DM_MSG_CREATION_INDICATOR));
        } finally {
            tcon.getConnection().close();
        }
    }

    @Test
    void internalWithoutPropSendsNoFlag() throws Exception {
        TopicSessionConnection tcon = JMSHelper.subscribeInternal(JMSHelper.DM_PROPERTY_TOPIC_NAME,
                received::add, USER, PASSWORD);
        try {
            JMSHelper.createMessageInternal(JMSHelper.DM_PROPERTY_TOPIC_NAME, "MDM.CIMOMS", USER, PASSWORD);
            Message m = next();
            assertEquals("MDM.CIMOMS", ((ObjectMessage) m).getObject());
            // propertyExists is needed here, as getBooleanProperty reads a missing property as
            // false.
            assertFalse(m.propertyExists(JMSHelper.DM_MSG_CREATION_INDICATOR));

            JMSHelper.createMessageInternal(JMSHelper.DM_PROPERTY_TOPIC_NAME, null, USER, PASSWORD);
            m = next();
            assertFalse(m instanceof ObjectMessage);
            assertFalse(m.propertyExists(JMSHelper.DM_MSG_CREATION_INDICATOR));
        } finally {
            tcon.getConnection().close();
        }
    }

    @Test
    void externalUntilTheCallerClosesTheConnection() throws Exception {
        TopicSessionConnection tcon = JMSHelper.subscribeExternal("127.0.0.1", JMSHelper.DM_ELEMENT_TOPIC_NAME,
                received::add, USER, PASSWORD);
        HostWithPorts host = new HostWithPorts();
        host.getHost().put("name", "host1");
        host.getPorts().add("port1");
        JMSHelper.createMessageExternal("127.0.0.1", JMSHelper.DM_ELEMENT_TOPIC_NAME, host, USER, PASSWORD);
        // The test compares the host map and the port list, since what arrives is a deserialized
        // copy of the object sent.
        HostWithPorts got = (HostWithPorts) ((ObjectMessage) next()).getObject();
        assertEquals(host.getHost(), got.getHost());
        assertEquals(host.getPorts(), got.getPorts());

        JMSHelper.createMessageExternalWithProp("127.0.0.1", JMSHelper.DM_ELEMENT_TOPIC_NAME, "host1", true, USER, PASSWORD);
        assertTrue(next().getBooleanProperty(JMSHelper.DM_MSG_CREATION_INDICATOR));

        tcon.getConnection().close();
        // After close, a message sent to the same topic must not arrive, so the one-second poll
        // has to come back empty.
        JMSHelper.createMessageExternal("127.0.0.1", JMSHelper.DM_ELEMENT_TOPIC_NAME, "late", USER, PASSWORD);
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    void wrongPasswordIsRefused() {
        // The broker refuses the wrong password both to a subscriber and to a publisher, and each
        // call fails with JMSException.
        assertThrows(JMSException.class, () -> JMSHelper.subscribeInternal(JMSHelper.DM_CIMOM_TOPIC_NAME,
                received::add, USER, "wrong"));
        assertThrows(JMSException.class, () -> JMSHelper.createMessageExternal("127.0.0.1",
                JMSHelper.DM_CIMOM_TOPIC_NAME, "x", USER, "wrong"));
    }
}
