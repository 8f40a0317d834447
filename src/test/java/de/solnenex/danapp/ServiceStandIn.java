/*
 * start() is the only entry point. The first call launches server.py, waits until its port accepts
 * connections and trusts its certificate. Later calls only set the four proxy properties again, so
 * a test that pointed them elsewhere can restore the service, as TabListTest does.
 */
package de.solnenex.danapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the web service stand-in (stubs/service/server.py) once per JVM on a free port and points
 * the JVM's HTTP and HTTPS proxies at it, trusting its certificate, so the app's own URLs reach it;
 * the process ends with the JVM.
 */
final class ServiceStandIn {
    /**
     * Stays null until the server answers and its certificate is trusted. It is set last, so a
     * start that failed is tried again on the next call.
     */
    private static String port;

    private ServiceStandIn() {
    }

    /**
     * Synchronized, so two callers cannot start two servers.
     */
    static synchronized void start() throws Exception {
        if (port == null) {
            int freePort;
            // Port 0 makes the system pick a free port. The socket is closed again so the server
            // can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                freePort = socket.getLocalPort();
            }
            // The server is given this path, and the file is read only after the port accepts
            // connections.
            File certificate = new File("target/service-stand-in-" + freePort + ".pem");
            final Process process = new ProcessBuilder("python3", "stubs/service/server.py", String.valueOf(freePort), certificate.getPath())
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/service-stand-in.log"))
                    .start();
            // The server process is destroyed when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Tries to connect for up to 10 s, each attempt with a 200 ms timeout and 50 ms
            // between attempts.
            long deadline = System.currentTimeMillis() + 10000;
            while (true) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress("127.0.0.1", freePort), 200);
                    break;
                } catch (Exception e) {
                    // Gives up early if the process has already exited.
                    if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("service stand-in did not start", e);
                    }
                    Thread.sleep(50);
                }
            }
            trust(certificate);
            port = String.valueOf(freePort);
        }
        // Runs on every call, so the proxies are restored even when the server is already up.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    /**
     * Builds a key store holding only this certificate and makes it the default for
     * HttpsURLConnection. From then on, HTTPS connections made that way accept this certificate
     * and not the system's.
     */
    private static void trust(File certificate) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty key store, which setCertificateEntry needs.
        keyStore.load(null, null);
        try (InputStream in = new FileInputStream(certificate)) {
            keyStore.setCertificateEntry("service-stand-in", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
