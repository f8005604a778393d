/*
 * Writes a PKCS12 file with two key entries and points the security.pfx properties and the JVM's
 * default trust store at it. It then checks which manager getInstance gives on this platform. It
 * also checks that the entry selected by an upper-case SHA-1 thumbprint is the one the server
 * receives in a client-authenticated handshake, and that an unknown thumbprint is refused with a
 * fixed message.
 */
package Quavora.NCache.Common.Communication.Secure;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.security.KeyStore;

import static Quavora.NCache.Common.Communication.Secure.TlsTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The Linux manager: client certificates from the PKCS12 file that SslConfiguration names.
 */
class LinuxSSLCertificateManagerTest {
    @TempDir
    static Path dir;
    static KeyStore store;

    @BeforeAll
    static void pointSettingsAtKeyFile() throws Exception {
        Path file = dir.resolve("client.p12");
        store = keyPairs(file, "first", "second");
        System.setProperty("security.pfxFilePath", file.toString());
        System.setProperty("security.pfxFilePassword", PASSWORD);
        // The same file becomes the default trust store, so a client given null trust managers
        // falls back to default trust that contains the server's certificates from this file.
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    @Test
    void presentsTheCertificateWithTheThumbprint() throws Exception {
        SSLCertificateManager manager = SSLCertificateManager.getInstance();
        assertInstanceOf(LinuxSSLCertificateManager.class, manager);
        // With no trust managers from the manager, the client's side of the handshake relies on
        // the default trust store set above.
        assertNull(manager.getTrustManager());

        // The server uses the same store for its keys and its trust, which holds both entries, so
        // the assertion shows the key manager sent "second" rather than "first".
        assertEquals(store.getCertificate("second"), clientCertificateSeenByServer(store, store,
                manager.getKeyManager(upperCaseThumbprint(store, "second")), manager.getTrustManager()));
    }

    @Test
    void unknownThumbprintIsRefusedByName() {
        // A well-formed 40-digit hex thumbprint that matches neither entry in the file.
        String thumbprint = "00112233445566778899AABBCCDDEEFF00112233";
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> SSLCertificateManager.getInstance().getKeyManager(thumbprint));
        // The message quotes the thumbprint exactly as it was passed in.
        assertEquals("Certificate with thumbprint '" + thumbprint + "' not found", refused.getMessage());
    }
}
