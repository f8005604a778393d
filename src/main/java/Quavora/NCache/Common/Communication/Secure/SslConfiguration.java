package Quavora.NCache.Common.Communication.Secure;

/**
 * TLS settings, read from Java system properties: security.pfxFilePath names the PKCS12 file with
 * the client certificates and security.pfxFilePassword its password.
 */
public class SslConfiguration {
    public static String getPFXFilePath() {
        return System.getProperty("security.pfxFilePath");
    }

    public static String getPFXFilePassword() {
        return System.getProperty("security.pfxFilePassword");
    }
}
