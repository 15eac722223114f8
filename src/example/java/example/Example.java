/*
 * Calls each part of the library once and prints what comes back. First come two setAccessInfo
 * SOAP calls, each printing its result type or its fault. Then a DMCIMOM is published on the CIMOM
 * topic and read back by a subscriber in this process. Last, a DMTaskStatus with one subtask is
 * printed. The server must be running with the user and password given as the two arguments.
 */
package example;

import com.ibm.storage.mdm.common.CmdResult;
import com.ibm.storage.mdm.dm.coserver.common.DMCIMOM;
import com.ibm.storage.mdm.dm.coserver.common.DMTaskStatus;
import com.ibm.storage.mdm.dm.coserver.common.JMSHelper;
import com.ibm.storage.mdm.dm.coserver.common.TopicSessionConnection;
import com.ibm.storage.mdm.dm.proxy.DMIntegrateProxy;
import com.ibm.storage.mdm.dm.proxy.PMStartupProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.soap.SOAPException;

/**
 * Runs the library's jobs once against the stand-in server (standin.StandInServer), started with
 * the same user and password as this example's two arguments.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String user = args[0];
        String password = args[1];

        try {
            // A fault or a refused login arrives as SOAPException; catching it lets the later
            // steps still run.
            CmdResult result = new DMIntegrateProxy("localhost", 9443, user, password)
                .setAccessInfo("director1", "dirUser", "dirPassword", "http://localhost:9080/dm/soap");
            System.out.println("DMIntegrateProxy.setAccessInfo returned " + result.getClass().getSimpleName());
        } catch (SOAPException e) {
            System.out.println("DMIntegrateProxy.setAccessInfo fault " + e.getFaultCode() + ": " + e.getMessage());
        }
        try {
            // With no host or port given, the proxy uses its default endpoint, which the tests
            // show as plain HTTP on localhost:9080.
            CmdResult result = new PMStartupProxy(user, password)
                .setAccessInfo("director1", "dirUser", "dirPassword", "http://localhost:9080/pm/soap");
            System.out.println("PMStartupProxy.setAccessInfo returned " + result.getClass().getSimpleName());
        } catch (SOAPException e) {
            System.out.println("PMStartupProxy.setAccessInfo fault " + e.getFaultCode() + ": " + e.getMessage());
        }

        BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // The subscriber must exist before the publish below, as a topic does not keep messages
        // for subscribers that join later; each message that arrives is queued for this thread.
        TopicSessionConnection tcon = JMSHelper.subscribeInternal(JMSHelper.DM_CIMOM_TOPIC_NAME, received::add,
            user, password);
        try {
            JMSHelper.createMessageInternalWithProp(JMSHelper.DM_CIMOM_TOPIC_NAME,
                new DMCIMOM("localhost", "root/ibm", 5989, "(service-hi-name=example)"), true, user, password);
            // Waits at most ten seconds and gives null if nothing arrived in that time.
            Message m = received.poll(10, TimeUnit.SECONDS);
            DMCIMOM cimom = (DMCIMOM) ((ObjectMessage) m).getObject();
            System.out.println("CIMOM arrived: " + cimom.getIpAddress() + ":" + cimom.getPort() + " "
                + cimom.getNameSpace() + " " + cimom.getSlpAttributes() + ", created = "
                + m.getBooleanProperty(JMSHelper.DM_MSG_CREATION_INDICATOR));
        } finally {
            // Closing the connection ends the subscription, and the finally makes that happen even
            // if the wait or the cast throws.
            tcon.getConnection().close();
        }

        DMTaskStatus task = new DMTaskStatus();
        task.setTaskID("collect-1");
        task.setTaskType(DMTaskStatus.TASK_COLLECT);
        task.setTaskStatus(DMTaskStatus.TASK_COLLECT_PROGRESS_COLLECTING);
        task.setCurrentProgressCount(2);
        task.setFinishedProgressCount(3);
        DMTaskStatus store = new DMTaskStatus();
        store.setTaskID("store-1");
        store.setTaskType(DMTaskStatus.TASK_EJB_STORE);
        store.setTaskStatus(DMTaskStatus.TASK_EJB_STORE_PROGRESS_STORING);
        store.setIndeterminate(true);
        task.setSubTask(store);
        // With 2 of 3 counted, the task's text shows progressPercentage = 66%, and the store
        // subtask's text is nested inside it.
        System.out.println("Task status: " + task);
    }
}
