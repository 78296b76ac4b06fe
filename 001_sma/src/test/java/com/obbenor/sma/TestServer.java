/*
 * Holds the single Jetty server that every test class uses, started by the static initializer the
 * first time any member is used. It creates a temporary data folder, starts the UCD server and
 * sets the console's properties for it, then serves src/main/webapp at two contexts on a free
 * local port. data() writes answer files into that folder. get, post and send issue requests to
 * the server through uri, which builds the address from PORT.
 */
package com.obbenor.sma;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

import stubs.ucd.UCDServer;

/** The one test server of the run: the console at / and, with no guest user, at /noguest. */
public final class TestServer {
    /**
     * Temporary folder that data() writes into and that DownloadTest resolves paths under.
     */
    public static final Path DATA;
    /**
     * Chosen by the operating system because the server binds port 0, then read back from the
     * first connector after start.
     */
    private static final int PORT;

    static {
        try {
            DATA = Files.createTempDirectory("sma-data");
            // Set before the UCD server and the web apps start.
            System.setProperty("stubs.data.dir", DATA.toString());
            // Runs before server.start, so the yfs.ucd.* and trust-store properties already exist
            // when the web apps come up.
            startUcd();
            Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
            server.setHandler(new ContextHandlerCollection(webApp("/"), webApp("/noguest")));
            server.start();
            PORT = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so the class fails to initialise and every test
            // that touches it errors.
            throw new IllegalStateException(e);
        }
    }

    private TestServer() {
    }

    /** The UCD stand-in over HTTPS with a key store made now, and the console's settings that point at it. */
    private static void startUcd() throws Exception {
        // A new key store is generated inside the temporary folder on each run.
        Path keyStore = DATA.resolve("ucd.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "ucd", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", "changeit")
                .inheritIO().start();
        // A non-zero exit from keytool stops start-up before the key store is used.
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        // Starts UCDServer on port 0 with the key store, a user and password, and the JSON file
        // ucd-data.json, then reads the bound port from the returned address.
        int port = UCDServer.start(0, keyStore, "changeit", "sma", "secret", Path.of("src/test/resources/ucd-data.json"))
                .getAddress().getPort();
        System.setProperty("yfs.ucd.rest.url", "https://127.0.0.1:" + port);
        System.setProperty("yfs.ucd.rest.user", "sma");
        System.setProperty("yfs.ucd.rest.password", "secret");
        System.setProperty("yfs.ucd.appname.prefix", "SMA");
        System.setProperty("clientname", "acme");
        System.setProperty("cocEnvName", "prod");
        // The same key store is used as the JVM-wide trust store through the standard
        // javax.net.ssl properties, so HTTPS clients using the default SSL setup accept the
        // self-signed certificate.
        System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static WebAppContext webApp(String contextPath) {
        // The paths are relative to the working directory, as is the path to ucd-data.json, so the
        // tests must run from the module folder.
        WebAppContext context = new WebAppContext("src/main/webapp", contextPath);
        // Lets the web app load classes from the test class path first.
        context.setParentLoaderPriority(true);
        // Adds JSP support through the Jasper initializer.
        context.addServletContainerInitializer(new JettyJasperInitializer());
        if (!"/".equals(contextPath)) {
            // Every context other than / gets noguest-web.xml as an override descriptor;
            // ConsoleTest shows that requests there are redirected to the login page.
            context.setOverrideDescriptor("src/test/resources/noguest-web.xml");
        }
        return context;
    }

    /** Writes <name>.xml into the data folder; null removes it. */
    public static void data(String name, String xml) {
        try {
            Path file = DATA.resolve(name + ".xml");
            if (xml == null) {
                Files.deleteIfExists(file);
            } else {
                Files.writeString(file, xml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static HttpResponse<String> get(String path) {
        return send(HttpRequest.newBuilder(uri(path)).GET());
    }

    /** Posts one form parameter, as the console's pages do. */
    public static HttpResponse<String> post(String path, String name, String value) {
        // Only the value is URL-encoded, so name must already be safe to use in a form body.
        String form = name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
        return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    public static URI uri(String path) {
        return URI.create("http://127.0.0.1:" + PORT + path);
    }

    public static HttpResponse<String> send(HttpRequest.Builder request) {
        try {
            // A new client is made for each request and has no cookie handler set, so no session
            // cookie carries over from one request to the next.
            return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the exception.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
