/*
 * Builds PKCS12 files by running the JDK's keytool once per alias into the same file, then loads
 * the result back. It also runs a one-shot TLS exchange on the loopback interface with client
 * authentication required and returns the first certificate the server received.
 * upperCaseThumbprint gives the form the tests pass to getKeyManager: upper-case hex SHA-1 of the
 * encoded certificate. Callers make the key files first, take a thumbprint from the loaded store,
 * and then hand the managers' key and trust managers to the handshake.
 */
package Quavora.NCache.Common.Communication.Secure;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.HexFormat;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Key files made with the JDK's keytool, and a loopback handshake with a server that needs client
 * authentication.
 */
final class TlsTestSupport {
    /**
     * Both the keystore and every key entry use this one password, and the tests also give it to
     * the system properties that open the files.
     */
    static final String PASSWORD = "test-only";

    /** A PKCS12 file with a self-signed RSA key entry for each alias, loaded back. */
    static KeyStore keyPairs(Path file, String... aliases) throws Exception {
        for (String alias : aliases) {
            // On later aliases keytool adds to the existing file, so two aliases give one file
            // with two key entries; a reused alias makes keytool exit with a non-zero code.
            // Validity is two days from creation.
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", alias, "-dname", "CN=" + alias, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
            // The output is read to its end before waitFor, so a full pipe cannot stall keytool,
            // and it becomes the failure message when the exit code is not 0.
            String output = new String(keytool.getInputStream().readAllBytes());
            assertEquals(0, keytool.waitFor(), output);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    static String upperCaseThumbprint(KeyStore store, String alias) throws Exception {
        // getEncoded gives the DER form of the certificate; SHA-1 gives 20 bytes, which become 40
        // upper-case hex digits.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(store.getCertificate(alias).getEncoded());
        return HexFormat.of().withUpperCase().formatHex(digest);
    }

    /** Connects a client with the given managers and gives the certificate the server saw. */
    static Certificate clientCertificateSeenByServer(KeyStore serverKeys, KeyStore serverTrusts, KeyManager[] clientKeys,
                                                     TrustManager[] clientTrusts) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The server's key entries must be protected by PASSWORD; with several entries, the JDK
        // key manager chooses one of them for the server.
        keys.init(serverKeys, PASSWORD.toCharArray());
        TrustManagerFactory trusts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The server trusts only the certificates in serverTrusts, so the client's certificate
        // must be among them or the handshake fails.
        trusts.init(serverTrusts);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(keys.getKeyManagers(), trusts.getTrustManagers(), null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(clientKeys, clientTrusts, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 takes any free port, and a backlog of 1 is enough for the single client.
        try (SSLServerSocket listener = (SSLServerSocket) server.getServerSocketFactory().createServerSocket(0, 1, loopback)) {
            // With client authentication required, the handshake fails unless the client presents
            // a certificate the server trusts.
            listener.setNeedClientAuth(true);
            // accept blocks until the client below connects, so the server side runs
            // asynchronously on the common pool.
            CompletableFuture<Certificate> seen = CompletableFuture.supplyAsync(() -> {
                try (SSLSocket socket = (SSLSocket) listener.accept()) {
                    socket.startHandshake();
                    OutputStream out = socket.getOutputStream();
                    // The server sends one byte that the client reads back, so the client does not
                    // close its socket before the server side has finished the handshake.
                    out.write(1);
                    out.flush();
                    // Index 0 is the client's own certificate, the head of the chain it sent.
                    return socket.getSession().getPeerCertificates()[0];
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket(loopback, listener.getLocalPort())) {
                socket.startHandshake();
                assertEquals(1, socket.getInputStream().read());
            }
            // Waits at most 30 seconds; a server-side failure surfaces here as an
            // ExecutionException whose cause is the IllegalStateException.
            return seen.get(30, TimeUnit.SECONDS);
        }
    }
}
