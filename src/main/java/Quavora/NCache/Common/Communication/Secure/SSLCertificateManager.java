/*
 * Locates a certificate by SHA-1 thumbprint and builds JSSE trust and key managers from the
 * Windows system key stores; getInstance picks this class on Windows and the PKCS12-file subclass
 * on Linux. Callers normally get a KeyManager array from getKeyManager. It looks the certificate
 * up, builds a default-algorithm key manager over the store the certificate came from, and wraps
 * it so the client presents that alias. The chosen instance is cached in a static field after the
 * first successful call.
 */
package Quavora.NCache.Common.Communication.Secure;

import com.quavora.ncache.runtime.util.RuntimeUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

import org.apache.commons.codec.digest.DigestUtils;

public class SSLCertificateManager {
    private static SSLCertificateManager manager = null;
    public static SSLCertificateManager getInstance(){
        if(manager != null){
            return manager;
        }
        // On an OS other than Windows or Linux no branch assigns, so null is returned and
        // detection runs again on the next call.
        RuntimeUtil.OS os = RuntimeUtil.getCurrentOS();

        if(os == RuntimeUtil.OS.Windows)
        {
            manager = new SSLCertificateManager();
        }
        else if(os == RuntimeUtil.OS.Linux){
            manager = new LinuxSSLCertificateManager();
        }
        return manager;
    }
    protected SSLCertificateManager() {

    }

    public TrustManager[] getTrustManager() throws GeneralSecurityException, IOException {
        List<TrustManager> trustManagerList = new ArrayList<>();
        // Each of the four Windows stores that opens contributes its own trust managers and all
        // are combined. A store that cannot be opened is skipped silently, so the result can be an
        // empty array rather than an exception.
        List<String> storesToLoad = List.of("Windows-ROOT-LOCALMACHINE", "Windows-ROOT", "Windows-MY-LOCALMACHINE",
                "Windows-MY"
        );
        for (String store : storesToLoad) {
            try {
                KeyStore trustStore = KeyStore.getInstance(store);
                // These stores are backed by the operating system, so load takes no stream or
                // password.
                trustStore.load(null, null);
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(trustStore);
                trustManagerList.addAll(List.of(factory.getTrustManagers()));
            }
            catch (Exception e)
            {
            }
        }

        return trustManagerList.toArray(new TrustManager[0]);
    }

    public KeyManager[] getKeyManager(String thumbprint) throws NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException {
        CertificateInfo certInfo = findCertificateByThumbprint(thumbprint);
        if (certInfo != null)
        {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(certInfo.store, null);
            KeyManagerWrapper keyManager = new KeyManagerWrapper(certInfo, (X509KeyManager) factory.getKeyManagers()[0]);
            return new KeyManager[] { keyManager };
        }
        else
        {
            throw new RuntimeException("Certificate with thumbprint '" + thumbprint + "' not found");
        }
    }

    public CertificateInfo findCertificateByThumbprint(String thumbprint)
    {
        List<String> lookupStores = List.of("Windows-ROOT-LOCALMACHINE", "Windows-ROOT", "Windows-MY-LOCALMACHINE",
                "Windows-MY"
        );
        for (String store : lookupStores) {
            try {
                KeyStore keyStore = KeyStore.getInstance(store);
                keyStore.load(null, null);
                Enumeration<String> enums = keyStore.aliases();
                while (enums.hasMoreElements()) {
                    String alias = enums.nextElement();
                    Certificate certificate = keyStore.getCertificate(alias);
                    String certThumbprint = getThumbprintFromCert(certificate);
                    // Matching ignores case because sha1Hex yields lowercase hex, so an uppercase
                    // thumbprint such as "AB12..." still matches "ab12...". The first matching
                    // alias wins, with stores searched in list order, so a certificate in the
                    // machine root store shadows the same one in the personal store.
                    if (thumbprint.equalsIgnoreCase(certThumbprint)) {
                        return new CertificateInfo(keyStore.getCertificate(alias), alias, keyStore);
                    }
                }
            } catch (Exception ignored) {}
        }
        return null;
    }

    protected String getThumbprintFromCert(Certificate certificate) throws CertificateEncodingException
    {
        // The thumbprint is the SHA-1 of the DER-encoded certificate, written as 40 lowercase hex
        // characters.
        return DigestUtils.sha1Hex(certificate.getEncoded());
    }
}
