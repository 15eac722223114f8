package com.ibm.storage.mdm.dm.coserver.common;

import java.io.Serializable;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * JMSHelper
 *
 *         Static helper class for internal and external JMS
 */
public class JMSHelper {
    /**
     * JNDI names looked up through the initial context; topic names passed in must resolve to a
     * Topic.
     */
    public static final String DM_CIMOM_TOPIC_NAME = "jms/dmCIMOMTopic";
    public static final String DM_ELEMENT_TOPIC_NAME = "jms/dmElementTopic";
    public static final String DM_PROPERTY_TOPIC_NAME = "jms/dmMDMPropertyChangeTopic";
    public static final String DM_DIRECTOR_SERVER_START_TOPIC_NAME = "jms/dmMDMDirectorServerStartTopic";
    /**
     * Boolean message property set only by the WithProp publishing methods.
     */
    public static final String DM_MSG_CREATION_INDICATOR = "created";
    private static final String CONTEXT_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
    private static final String DM_CONNECTION_FACTORY_NAME = "jms/dmConnectionFactory";
    /**
     * Default WebSphere bootstrap port; every external context uses it with the given server
     * address.
     */
    private static final String BOOTSTRAP_PORT = "2809";

    /**
     * subscribeInternal - Subscribe to a topic internal to the current server
     *
     * @param topicName
     * @param listener
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static TopicSessionConnection subscribeInternal(String topicName,
            MessageListener listener, String userName, String password)
            throws JMSException, NamingException {
        // The default context resolves names on the current server.
        InitialContext ctx = new InitialContext();
        return subscribe(ctx, topicName, listener, userName, password);
    }

    /**
     * subscribeExternal - Subscribe to a topic external of the current server
     *
     * @param applicationServer
     * @param topicName
     * @param listener
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static TopicSessionConnection subscribeExternal(
            String applicationServer, String topicName,
            MessageListener listener, String userName, String password)
            throws JMSException, NamingException {
        InitialContext ctx = createInitCtx(applicationServer);
        return subscribe(ctx, topicName, listener, userName, password);
    }

    /**
     * createMessageExternal - Publish a message to an external topic
     *
     * @param applicationServer
     * @param topicName
     * @param payload
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static void createMessageExternal(String applicationServer,
            String topicName, Serializable payload, String userName,
            String password) throws JMSException, NamingException {
        InitialContext ctx = createInitCtx(applicationServer);
        createMessage(ctx, topicName, payload, userName, password);
    }

    /**
     * createMessageInternal - Publish a message to an internal topic
     *
     * @param topicName
     * @param payload
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static void createMessageInternal(String topicName,
            Serializable payload, String userName, String password)
            throws JMSException, NamingException {
        InitialContext ctx = new InitialContext();
        createMessage(ctx, topicName, payload, userName, password);
    }

    /**
     * createMessageExternalWithProp - Publish a message to an external topic
     * with a boolean property
     *
     * @param applicationServer
     * @param topicName
     * @param payload
     * @param flag
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static void createMessageExternalWithProp(String applicationServer,
            String topicName, Serializable payload, boolean flag,
            String userName, String password) throws JMSException,
            NamingException {
        InitialContext ctx = createInitCtx(applicationServer);
        createMessage(ctx, topicName, payload, flag, userName, password);
    }

    /**
     * createMessageInternalWithProp - Publish a message to an internal topic
     * with a boolean property.
     *
     * @param topicName
     * @param payload
     * @param flag
     * @param userName
     * @param password
     * @throws javax.jms.JMSException
     * @throws javax.naming.NamingException
     */
    public static void createMessageInternalWithProp(String topicName,
            Serializable payload, boolean flag, String userName, String password)
            throws JMSException, NamingException {
        InitialContext ctx = new InitialContext();
        createMessage(ctx, topicName, payload, flag, userName, password);
    }

    // Create an inital context
    private static InitialContext createInitCtx(String externalServerIp)
            throws NamingException {
        String pUrl = "iiop://" + externalServerIp + ":" + BOOTSTRAP_PORT;
        Properties prop = new Properties();
        prop.put(javax.naming.Context.PROVIDER_URL, pUrl);
        prop.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, CONTEXT_FACTORY);
        return new InitialContext(prop);
    }

    // Subscribe to the jms topic
    private static TopicSessionConnection subscribe(InitialContext ctx,
            String topicName, MessageListener listener, String userName,
            String password) throws JMSException, NamingException {
        // The connection stays open and is returned, so the caller owns it and must close it to
        // stop receiving.
        TopicSessionConnection tcon = createConnection(ctx, topicName,
                userName, password);
        TopicSubscriber subscriber = tcon.getSession().createSubscriber(
                tcon.getTopic());
        subscriber.setMessageListener(listener);
        // Started only after the listener is set, so no message arrives before a listener exists.
        tcon.getConnection().start();
        return tcon;
    }

    // Create a jms message without a boolean property
    private static void createMessage(InitialContext ctx, String topicName,
            Serializable payload, String userName, String password)
            throws JMSException, NamingException {
        TopicSessionConnection tcon = createConnection(ctx, topicName,
                userName, password);
        try {
            TopicPublisher publisher = tcon.getSession().createPublisher(
                    tcon.getTopic());

            // createMessage creates a Message with no message body.
            if (payload == null) {
                publisher.publish(tcon.getSession().createMessage());
            } else {
                ObjectMessage oMsg = tcon.getSession().createObjectMessage();
                oMsg.setObject(payload);
                publisher.publish(oMsg);
            }

            // Clean up
            publisher.close();
            tcon.getSession().close();
        } finally {
            // Closing the connection also closes its session and publisher.
            tcon.getConnection().close();
        }
    }

    // Create a jms message with a boolean property
    private static void createMessage(InitialContext ctx, String topicName,
            Serializable payload, boolean created, String userName,
            String password) throws JMSException, NamingException {
        TopicSessionConnection tcon = createConnection(ctx, topicName,
                userName, password);
        try {
            TopicPublisher publisher = tcon.getSession().createPublisher(
                    tcon.getTopic());
            // As above, a null payload yields an empty Message, but it still carries the creation
            // flag.
            if (payload == null) {
                Message msg = tcon.getSession().createMessage();
                msg.setBooleanProperty(DM_MSG_CREATION_INDICATOR, created);
                publisher.publish(msg);
            } else {
                Message msg = null;
                // Strings go as TextMessage; anything else goes as an ObjectMessage, so listeners must
                // handle both kinds.
                if (payload instanceof String) {
                    msg = tcon.getSession().createTextMessage();
                    ((TextMessage) msg).setText((String) payload);
                } else {
                    msg = tcon.getSession().createObjectMessage();
                    ((ObjectMessage) msg).setObject(payload);
                }

                // Set after the body in both branches so every message carries the flag.
                msg.setBooleanProperty(DM_MSG_CREATION_INDICATOR, created);
                publisher.publish(msg);
            }

            // Clean up
            publisher.close();
            tcon.getSession().close();
        } finally {
            // Closing the connection also closes its session and publisher.
            tcon.getConnection().close();
        }
    }

    // Create a topic connection
    private static TopicSessionConnection createConnection(
            InitialContext ctx, String topicName, String user, String password)
            throws JMSException, NamingException {

        // Get the ConnectionFactory from the JNDI intial context
        Object obj = ctx.lookup(DM_CONNECTION_FACTORY_NAME);

        // Narrow the looked-up object to a TopicConnectionFactory
        TopicConnectionFactory factory = (TopicConnectionFactory) PortableRemoteObject
                .narrow(obj, TopicConnectionFactory.class);
        // Create the Connection
        TopicConnection connection = factory
                .createTopicConnection(user, password);

        try {
            // Create the Session, tied to the state held by the Connection object
            // and configure it.
            TopicSession session = connection.createTopicSession(false,
                    TopicSession.AUTO_ACKNOWLEDGE);

            // Get the Topic from the JNDI intial context
            Topic topic = (Topic) ctx.lookup(topicName);

            return new TopicSessionConnection(topic, session, connection);
        } catch (JMSException | NamingException | RuntimeException ex) {
            connection.close();
            throw ex;
        }
    }
}
