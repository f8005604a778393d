/*
 * Wraps an X509KeyManager built over a key store and forwards every call to it except client alias
 * selection. That call returns the alias of the given certificate, so the client side of a TLS
 * handshake presents that certificate whatever key types or issuers the peer asks for.
 */
package Quavora.NCache.Common.Communication.Secure;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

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
        return this.manager.getClientAliases(keyType, issuers);
    }

    @Override
    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
        // Always present the configured certificate
        return allowedCert.alias;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return this.manager.getServerAliases(keyType, issuers);
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return this.manager.chooseServerAlias(keyType, issuers, socket);
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        // Chain and key lookups go to the wrapped manager, so the alias returned by
        // chooseClientAlias must exist in the store that manager was built from; an unknown alias
        // yields null here.
        return this.manager.getCertificateChain(alias);
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        return this.manager.getPrivateKey(alias);
    }
}
