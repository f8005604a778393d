package Quavora.NCache.Common.Communication.Secure;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * X509KeyManager that delegates everything to the wrapped manager except client alias choice.
 */
public class KeyManagerWrapper implements X509KeyManager {
    private X509KeyManager manager = null;
    private CertificateInfo allowedCert = null;

    public KeyManagerWrapper(CertificateInfo allowedCertificate, X509KeyManager actualKeyManager)
    {
        this.allowedCert = allowedCertificate;
        this.manager = actualKeyManager;
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        String[] result = this.manager.getClientAliases(keyType, issuers);
        return result;
    }

    @Override
    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
        // Always present the configured certificate
        return allowedCert.alias;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        String[] result = this.manager.getServerAliases(keyType, issuers);
        return result;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        String result = this.manager.chooseServerAlias(keyType, issuers, socket);
        return result;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        X509Certificate[] result = this.manager.getCertificateChain(alias);
        return result;
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        PrivateKey result = this.manager.getPrivateKey(alias);
        return result;
    }
}
