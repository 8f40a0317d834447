package de.solnenex.danapp;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the web service stand-in (stubs/service/server.py) once per JVM on a free port and points
 * the JVM's HTTP proxy at it, so the app's own URLs reach it; the process ends with the JVM.
 */
final class ServiceStandIn {
    private static String port;

    private ServiceStandIn() {
    }

    static synchronized void start() throws Exception {
        if (port == null) {
            int freePort;
            try (ServerSocket socket = new ServerSocket(0)) {
                freePort = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", "stubs/service/server.py", String.valueOf(freePort))
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/service-stand-in.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + 10000;
            while (true) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress("127.0.0.1", freePort), 200);
                    break;
                } catch (Exception e) {
                    if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("service stand-in did not start", e);
                    }
                    Thread.sleep(50);
                }
            }
            port = String.valueOf(freePort);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }
}
