/*
 * Certificate manager chosen on Linux that reads a single PKCS12 file named by SslConfiguration
 * instead of the Windows system stores. findCertificateByThumbprint opens and scans that file on
 * each call. getKeyManager builds a key manager over the matching store, unlocked with the same
 * file password and pinned to the matching alias.
 */
package Quavora.NCache.Common.Communication.Secure;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;

public class LinuxSSLCertificateManager extends SSLCertificateManager {
    protected LinuxSSLCertificateManager() {
        super();
    }

    @Override
    public TrustManager[] getTrustManager()
    {
        // No trust store is loaded here; when passed to SSLContext.init, a null array makes JSSE
        // fall back to its default trust managers.
        return  null;
    }
    @Override
    public KeyManager[] getKeyManager(String thumbprint) throws NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException {
        CertificateInfo certInfo = findCertificateByThumbprint(thumbprint);
        if (certInfo != null)
        {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // Key recovery needs the entry password, so the factory gets the same password used to
            // load the PFX file; a mismatch surfaces as UnrecoverableKeyException.
            factory.init(certInfo.store, SslConfiguration.getPFXFilePassword().toCharArray());
            KeyManagerWrapper keyManager = new KeyManagerWrapper(certInfo, (X509KeyManager) factory.getKeyManagers()[0]);
            return new KeyManager[] { keyManager };
        }
        else
        {
            throw new RuntimeException("Certificate with thumbprint '" + thumbprint + "' not found");
        }
    }

    @Override
    public CertificateInfo findCertificateByThumbprint(String thumbprint)
    {
        try (InputStream fin = Files.newInputStream(Paths.get(SslConfiguration.getPFXFilePath()))) {


            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(fin, SslConfiguration.getPFXFilePassword().toCharArray());

            Enumeration<String> enums = keyStore.aliases();
            while(enums.hasMoreElements()) {
                String alias = enums.nextElement();
                Certificate certificate = keyStore.getCertificate(alias);
                String certThumbprint = getThumbprintFromCert(certificate);
                if(thumbprint.equalsIgnoreCase(certThumbprint)) {
                    return new CertificateInfo(keyStore.getCertificate(alias), alias, keyStore);
                }
            }
        } catch (Exception ignored) {}
        return null;
    }
}
