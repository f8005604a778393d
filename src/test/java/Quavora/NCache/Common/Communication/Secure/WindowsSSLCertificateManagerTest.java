package Quavora.NCache.Common.Communication.Secure;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.TrustManager;

import windowsstores.WindowsStoreProvider;

import static Quavora.NCache.Common.Communication.Secure.TlsTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The Windows manager over the Windows stores, here the stand-in from stubs/: Windows-ROOT holds
 * the server's certificate, Windows-MY the client's, the LOCALMACHINE stores are not there.
 */
class WindowsSSLCertificateManagerTest {
    @TempDir
    static Path dir;
    static KeyStore server;
    static KeyStore client;
    static SSLCertificateManager manager;

    @BeforeAll
    static void setUpStoresAndManager() throws Exception {
        server = keyPairs(dir.resolve("server.p12"), "server");
        client = keyPairs(dir.resolve("client.p12"), "laptop");
        Security.addProvider(new WindowsStoreProvider());
        System.setProperty("windows.store.Windows-ROOT", dir.resolve("server.p12").toString());
        System.setProperty("windows.store.Windows-MY", dir.resolve("client.p12").toString());
        System.setProperty("windows.store.password", PASSWORD);

        // This JVM is the test class's own, so the manager made here is the one getInstance keeps.
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Windows Server 2022");
        try {
            manager = SSLCertificateManager.getInstance();
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    void storeCertificateServesHandshake() throws Exception {
        assertEquals(SSLCertificateManager.class, manager.getClass());
        TrustManager[] trusts = manager.getTrustManager();
        assertEquals(2, trusts.length);

        assertEquals(client.getCertificate("laptop"), clientCertificateSeenByServer(server, client,
                manager.getKeyManager(upperCaseThumbprint(client, "laptop")), trusts));
    }
}
