/*
 * Serves the proxies and JMSHelper on loopback. start() first brings up an embedded ActiveMQ
 * broker on 2809 that accepts only the given user and password. It then starts HTTP on 9080 and
 * HTTPS on 9443, where both rpcrouter paths go to handle. handle answers 401 when the basic-auth
 * header differs. Otherwise it reads the SOAP body entry's namespace as target and its local name
 * as method. call then stores the parameters under that target or throws a Server fault, which is
 * sent back with status 500. accessInfo returns what was last stored, and stop expects a prior
 * start.
 */
package standin;

import com.ibm.etools.webservice.runtime.XSDAnyTypeSerializer;
import com.ibm.storage.mdm.common.CmdResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.SoapEncUtils;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the remote application server, which is not part of this project. It plays the
 * setAccessInfo SOAP services that the proxies call, on loopback: HTTP on 9080 and HTTPS on 9443
 * (certificate in stubs/standin.p12, password "standin"), with basic authentication by the one
 * user and password it is given. It stores what it is sent and answers with a CmdResult. Its JMS
 * is an embedded ActiveMQ broker on loopback at 2809, for the same user and password alone; the
 * stand-in naming (com.ibm.websphere.naming.WsnInitialContextFactory) finds its topics.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.args="USER PASSWORD"
 */
public class StandInServer {

    public static final String INTEGRATE_TARGET = "urn:RMInitialize";
    public static final String PSEJB_TARGET = "http://com.ibm.storage.storwatch.pmgr.PSEJB";
    public static final int HTTP_PORT = 9080;
    public static final int HTTPS_PORT = 9443;
    public static final int JMS_PORT = 2809;
    private static final String[] PATHS = {
        "/DMIntegrateWeb/servlet/rpcrouter", "/perfservc1Web/servlet/rpcrouter" };
    private static final String KEYSTORE = "stubs/standin.p12";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

    private final String user;
    private final String password;
    private final String authorization;
    private final Map<String, Map<String, String>> stored = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private BrokerService broker;

    public StandInServer(String user, String password) {
        this.user = user;
        this.password = password;
        authorization = "Basic " + Base64.getEncoder().encodeToString(
            (user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: StandInServer USER PASSWORD");
            System.exit(2);
        }
        new StandInServer(args[0], args[1]).start();
        System.out.println("stand-in server on http://localhost:" + HTTP_PORT + " and https://localhost:" + HTTPS_PORT
            + ", JMS on tcp://localhost:" + JMS_PORT);
    }

    public synchronized void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        broker = new BrokerService();
        broker.setBrokerName("standin");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setPlugins(new BrokerPlugin[] {
            new SimpleAuthenticationPlugin(List.of(new AuthenticationUser(user, password, "users"))) });
        broker.addConnector("tcp://" + loopback.getHostAddress() + ":" + JMS_PORT);
        broker.start();
        broker.waitUntilStarted();
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] { http, https }) {
            for (String path : PATHS) {
                server.createContext(path, this::handle);
            }
            server.start();
        }
    }

    public synchronized void stop() throws Exception {
        http.stop(0);
        https.stop(0);
        broker.stop();
        broker.waitUntilStopped();
    }

    /** The four values last stored by the service of this target, by parameter name; null if none. */
    public Map<String, String> accessInfo(String target) {
        return stored.get(target);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The same CmdResult mapping that the proxies make. */
    private static SOAPMappingRegistry registry() {
        SOAPMappingRegistry smr = new SOAPMappingRegistry();
        smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName("http://common.mdm.storage.ibm.com/", "CmdResult"),
            CmdResult.class, new XSDAnyTypeSerializer(), new XSDAnyTypeSerializer());
        return smr;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"standin\"");
            send(exchange, 401, "text/html", "<html><body>401 Unauthorized</body></html>");
            return;
        }
        SOAPContext ctx = new SOAPContext();
        SOAPMappingRegistry smr = registry();
        String target = null;
        String method = null;
        Response resp;
        try {
            Envelope env = Envelope.unmarshall(
                XMLParserUtils.getXMLDocBuilder().parse(exchange.getRequestBody()).getDocumentElement(), ctx);
            Element entry = (Element) env.getBody().getBodyEntries().firstElement();
            target = entry.getNamespaceURI();
            method = entry.getLocalName();
            CmdResult result = call(target, method, params(entry, smr, ctx));
            resp = new Response(target, method, new Parameter("return", CmdResult.class, result, null),
                null, null, Constants.NS_URI_SOAP_ENC, ctx);
        } catch (SOAPException e) {
            resp = new Response(target, method, new Fault(e), null, null, Constants.NS_URI_SOAP_ENC, ctx);
        } catch (Exception e) {
            resp = new Response(target, method, new Fault(new SOAPException(Constants.FAULT_CODE_CLIENT,
                "Cannot read the request: " + e)), null, null, Constants.NS_URI_SOAP_ENC, ctx);
        }
        StringWriter out = new StringWriter();
        resp.buildEnvelope().marshall(out, smr, ctx);
        send(exchange, resp.generatedFault() ? 500 : 200, "text/xml", out.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> params(Element entry, SOAPMappingRegistry smr, SOAPContext ctx) {
        Map<String, String> params = new TreeMap<>();
        for (Node n = entry.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element el = (Element) n;
                params.put(el.getLocalName(),
                    (String) smr.unmarshall(Constants.NS_URI_SOAP_ENC, SoapEncUtils.getTypeQName(el), el, ctx).value);
            }
        }
        return params;
    }

    private CmdResult call(String target, String method, Map<String, String> params) throws SOAPException {
        if (!INTEGRATE_TARGET.equals(target) && !PSEJB_TARGET.equals(target)) {
            throw new SOAPException(Constants.FAULT_CODE_SERVER, "No service for target " + target);
        }
        if (!"setAccessInfo".equals(method)) {
            throw new SOAPException(Constants.FAULT_CODE_SERVER, "No method " + method + " in " + target);
        }
        String director = params.get("directorHostName");
        if (director == null || director.isEmpty()) {
            throw new SOAPException(Constants.FAULT_CODE_SERVER, "directorHostName is empty");
        }
        stored.put(target, params);
        System.out.println(target + " stored " + params);
        return new CmdResult();
    }
}
