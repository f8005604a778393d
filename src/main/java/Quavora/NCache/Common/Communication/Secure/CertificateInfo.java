/*
 * Bundles a found certificate with its alias and the key store holding it, so a key manager can be
 * built over that store.
 */
package Quavora.NCache.Common.Communication.Secure;

import java.security.KeyStore;
import java.security.cert.Certificate;

public class CertificateInfo
{
    Certificate certificate;
    String alias;
    KeyStore store;

    public CertificateInfo(Certificate certificate, String alias, KeyStore store)
    {
        this.certificate = certificate;
        this.alias = alias;
        this.store = store;
    }
}
