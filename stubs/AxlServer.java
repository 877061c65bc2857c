/*
 * STAND-IN, not part of the program: a small replacement of the call manager's AXL SOAP
 * interface, for this machine. It answers getCCMVersion with the version given by -version, and
 * runs the SQL of executeSQLQuery on its own in-memory Derby database, filled from -data.
 *
 * Start (after mvn package):
 *   java -cp target/lib/derby-10.14.2.0.jar stubs/AxlServer.java [-host=localhost] [-user=axl]
 *        [-password=axl123] [-version=8.6.2.10000-1] [-data=stubs/axl-data.sql]
 *        [-keystore=stubs/axl-stub.p12]
 * It listens on https://<host>:8443/axl/ with a self-signed certificate that it makes with the
 * JDK's keytool on first start; the program trusts it through -Djavax.net.ssl.trustStore.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AxlServer {
    public static final String KEYSTORE_PASSWORD = "changeit";
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>";

    private final Map<String, String> options = new HashMap<>();
    private Connection database;

    public static void main(String[] args) throws Exception {
        start(args);
    }

    /** Starts the server with the given -name=value options and returns it for stopping. */
    public static HttpsServer start(String... args) throws Exception {
        AxlServer axl = new AxlServer();
        axl.options.put("host", "localhost");
        axl.options.put("user", "axl");
        axl.options.put("password", "axl123");
        axl.options.put("version", "8.6.2.10000-1");
        axl.options.put("data", "stubs/axl-data.sql");
        axl.options.put("keystore", "stubs/axl-stub.p12");
        for (String arg : args) {
            axl.options.put(arg.substring(1, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        axl.database = DriverManager.getConnection("jdbc:derby:memory:axlstub" + System.nanoTime() + ";create=true");
        try (Statement statement = axl.database.createStatement()) {
            String data = new String(Files.readAllBytes(Paths.get(axl.options.get("data"))), StandardCharsets.UTF_8);
            for (String sql : data.replaceAll("(?m)--.*$", "").split(";")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(axl.options.get("host"), 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(axl.sslContext()));
        server.createContext("/axl/", axl::handle);
        server.start();
        System.out.println("AXL stand-in listening on https://" + axl.options.get("host") + ":8443/axl/");
        return server;
    }

    private SSLContext sslContext() throws Exception {
        File keystore = new File(options.get("keystore"));
        if (!keystore.exists()) {
            String host = options.get("host");
            String names = "dns:localhost,ip:127.0.0.1" + (host.equals("localhost") || host.equals("127.0.0.1") ? "" : (host.matches("[0-9.]+") ? ",ip:" : ",dns:") + host);
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "axl", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + host, "-ext", "SAN=" + names, "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make " + keystore);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) {
        try (exchange) {
            String expected = "Basic " + Base64.getEncoder().encodeToString((options.get("user") + ":" + options.get("password")).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, "<html><body>401 Unauthorized</body></html>");
                return;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Node operation = request.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
            while (operation.getNodeType() != Node.ELEMENT_NODE) {
                operation = operation.getNextSibling();
            }
            StringBuilder answer = new StringBuilder(ENVELOPE).append("<ns:").append(operation.getLocalName()).append("Response xmlns:ns=\"")
                    .append(operation.getNamespaceURI()).append("\"><return>");
            if (operation.getLocalName().equals("getCCMVersion")) {
                answer.append("<componentVersion><version>").append(escape(options.get("version"))).append("</version></componentVersion>");
            } else if (operation.getLocalName().equals("executeSQLQuery")) {
                String sql = ((Element) operation).getElementsByTagName("sql").item(0).getTextContent();
                // Queries run on an in-memory Derby database filled from the data file, so only
                // SQL that Derby accepts works here. The real executeSQLQuery runs against the
                // cluster's own database and its SQL dialect.
                try (Statement statement = database.createStatement(); ResultSet rows = statement.executeQuery(sql)) {
                    ResultSetMetaData columns = rows.getMetaData();
                    while (rows.next()) {
                        answer.append("<row>");
                        for (int i = 1; i <= columns.getColumnCount(); i++) {
                            String tag = columns.getColumnLabel(i).toLowerCase();
                            String value = rows.getString(i);
                            answer.append(value == null ? "<" + tag + "/>" : "<" + tag + ">" + escape(value.trim()) + "</" + tag + ">");
                        }
                        answer.append("</row>");
                    }
                }
            } else {
                // Only getCCMVersion and executeSQLQuery are answered here, whereas the real AXL
                // interface offers many more operations. Any other operation gets a SOAP fault
                // with status 500.
                throw new IllegalArgumentException("Unknown operation " + operation.getLocalName());
            }
            reply(exchange, 200, answer.append("</return></ns:").append(operation.getLocalName()).append("Response></soapenv:Body></soapenv:Envelope>").toString());
        } catch (Exception e) {
            try {
                reply(exchange, 500, ENVELOPE + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                        + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
            } catch (Exception ignored) {
                // the client has gone
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
