package com.ibm.websphere.naming;

import com.ibm.storage.mdm.dm.coserver.common.JMSHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;

/**
 * Stand-in for the application server's naming client, which is not to be had here. It hands on
 * to ActiveMQ's JNDI factory: the provider URL iiop://HOST:PORT names the stand-in server's broker
 * at HOST:PORT, jms/dmConnectionFactory a connection factory for it, and JMSHelper's topic names
 * topics of the same names.
 */
public class WsnInitialContextFactory extends ActiveMQInitialContextFactory {

    private static final String[] TOPICS = { JMSHelper.DM_CIMOM_TOPIC_NAME, JMSHelper.DM_ELEMENT_TOPIC_NAME,
        JMSHelper.DM_PROPERTY_TOPIC_NAME, JMSHelper.DM_DIRECTOR_SERVER_START_TOPIC_NAME };

    public Context getInitialContext(Hashtable environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<>(environment);
        // Unlike WebSphere's factory, which looks names up over IIOP, this one turns iiop: into an
        // ActiveMQ tcp: URL.
        env.put(Context.PROVIDER_URL, ((String) env.get(Context.PROVIDER_URL)).replaceFirst("^iiop:", "tcp:"));
        env.put("connectionFactoryNames", "jms/dmConnectionFactory");
        for (String topic : TOPICS) {
            env.put("topic." + topic, topic);
        }
        return super.getInitialContext(env);
    }

    /** Lets ObjectMessages carry this library's classes and java.util's besides ActiveMQ's defaults. */
    protected ActiveMQConnectionFactory createConnectionFactory(Hashtable environment) throws URISyntaxException {
        ActiveMQConnectionFactory factory = super.createConnectionFactory(environment);
        List<String> trusted = new ArrayList<>(factory.getTrustedPackages());
        trusted.add("com.ibm.storage.mdm");
        trusted.add("java.util");
        factory.setTrustedPackages(trusted);
        return factory;
    }
}
