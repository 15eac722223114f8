package com.ibm.storage.mdm.dm.coserver.common;

import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

/**
 * A topic with the session and connection opened for it. A subscriber's caller closes the
 * connection to stop receiving.
 */
public class TopicSessionConnection {

    private Topic topic;
    private TopicSession session;
    private TopicConnection connection;

    /**
     * The three are kept as given, with no checks. Closing the connection also closes the session,
     * as in any JMS connection.
     */
    public TopicSessionConnection(Topic topic, TopicSession session,
            TopicConnection connection) {
        this.topic = topic;
        this.session = session;
        this.connection = connection;
    }

    public Topic getTopic() {
        return topic;
    }

    public TopicSession getSession() {
        return session;
    }

    public TopicConnection getConnection() {
        return connection;
    }
}
