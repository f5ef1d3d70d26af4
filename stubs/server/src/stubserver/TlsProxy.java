/*
 * Host network set-up for runs, not part of the backend: a tiny HTTPS proxy on 127.0.0.1, so that
 * the app's fixed https upload URLs reach the stand-in server. It answers a CONNECT with "200
 * Connection established", ends TLS itself with a self-signed certificate (a PKCS12 key store made
 * with the JDK's keytool, which the run's JVM is told to trust) and pipes the decrypted bytes to and
 * from the stand-in's plain port. One thread per connection.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class TlsProxy {
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final SSLContext tls = SSLContext.getInstance("TLS");
    private final int target;

    /** Serves CONNECT tunnels whose TLS ends here with the key store's key; plain bytes go to target. */
    public TlsProxy(File keyStore, String password, int target) throws Exception {
        this.target = target;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        tls.init(kmf.getKeyManagers(), null, null);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** A PKCS12 key store with a self-signed certificate for the hosts, made once with keytool. */
    public static File keyStore(File file, String password, String... hosts) throws Exception {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", hosts[0], "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + hosts[0], "-ext", "SAN=dns:" + String.join(",dns:", hosts),
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", password,
                    "-keypass", password).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return file;
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = c.getInputStream();
            int last = 0;
            while (last != 0x0d0a0d0a) { // the CONNECT request head ends with an empty line
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = (last << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), true);
            secure.setUseClientMode(false);
            new Thread(() -> pipe(secure, plain)).start();
            pipe(plain, secure);
        } catch (Exception e) {
            // the tunnel ends with either side
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (Exception e) {
            // closed
        }
    }
}
