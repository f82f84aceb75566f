// Stand-in for the splash API server (https://splash-api.example/web/site/getapps), which can't be had here.
// The app reaches it as its HTTPS proxy (https.proxyHost=127.0.0.1, https.proxyPort=getPort()): it takes the
// CONNECT itself, then speaks TLS with a throwaway certificate made by the JDK's keytool, trusted via getTls().
package splashapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/** Answers each request with the body it was started with. Listens on a free loopback port. */
public class SplashApiServer {
    private static final String PASSWORD = "splashapi";
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private static SSLContext tls;

    public SplashApiServer(String body) throws Exception {
        if (tls == null) { // one certificate per JVM
            File store = File.createTempFile("splashapi", ".p12");
            store.delete();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname",
                    "CN=splash-api.example", "-ext", "SAN=dns:splash-api.example", "-keystore", store.getPath(),
                    "-storepass", PASSWORD).inheritIO().start().waitFor();
            KeyStore keys = KeyStore.getInstance(store, PASSWORD.toCharArray());
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, PASSWORD.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        Thread accepting = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket proxied = server.accept()) {
                    readRequest(proxied.getInputStream()); // CONNECT splash-api.example:443
                    proxied.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, 443, false);
                    socket.setUseClientMode(false);
                    readRequest(socket.getInputStream()); // POST /web/site/getapps
                    byte[] answer = body.getBytes(StandardCharsets.UTF_8);
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length + "\r\n\r\n").getBytes());
                    socket.getOutputStream().write(answer);
                    socket.close();
                } catch (IOException e) {
                    // a dropped connection or a refused handshake: serve the next one
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Reads a request's head up to its blank line, then its body. */
    private static void readRequest(InputStream stream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        long length = 0;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) length = Long.parseLong(line.substring(15).trim());
        }
        in.skip(length);
    }

    public SSLContext getTls() {
        return tls;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }
}
