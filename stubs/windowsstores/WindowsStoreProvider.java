/*
 * Each store here reads the PKCS12 file named by its system property and fails to load when that
 * property is unset, whereas the JDK's Windows stores read the system certificate stores.
 */
package windowsstores;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.ProviderException;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * STAND-IN for the Windows certificate stores, which the JDK serves only on Windows. Registers the
 * KeyStore types Windows-ROOT-LOCALMACHINE, Windows-ROOT, Windows-MY-LOCALMACHINE and Windows-MY.
 * Each is backed by the PKCS12 file named by the system property "windows.store.TYPE" and opened
 * with "windows.store.password"; a store whose file is not set fails to load. As on Windows, it
 * loads from load(null, null) and hands out keys without a password. Read-only: it carries only
 * what KeyStore, KeyManagerFactory and TrustManagerFactory call. Switched on with
 * Security.addProvider(new WindowsStoreProvider()).
 */
public class WindowsStoreProvider extends Provider {
    public WindowsStoreProvider() {
        super("WindowsStoreStandIn", "1.0", "Windows certificate stores backed by PKCS12 files");
        for (String type : List.of("Windows-ROOT-LOCALMACHINE", "Windows-ROOT", "Windows-MY-LOCALMACHINE", "Windows-MY")) {
            putService(new Service(this, "KeyStore", type, Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store(type);
                }
            });
        }
    }

    private interface Call<T> {
        T run() throws GeneralSecurityException;
    }

    static final class Store extends KeyStoreSpi {
        private final String type;
        private KeyStore file;
        private char[] password;

        Store(String type) {
            this.type = type;
        }

        private <T> T call(Call<T> call) {
            try {
                return call.run();
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }

        @Override
        public void engineLoad(InputStream stream, char[] ignored) throws IOException {
            String path = System.getProperty("windows.store." + type);
            if (path == null) {
                throw new IOException(type + " is not set up");
            }
            password = System.getProperty("windows.store.password", "").toCharArray();
            try (InputStream in = Files.newInputStream(Path.of(path))) {
                file = KeyStore.getInstance("PKCS12");
                file.load(in, password);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }

        @Override
        public Key engineGetKey(String alias, char[] ignored) {
            return call(() -> file.getKey(alias, password));
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return call(() -> file.getCertificateChain(alias));
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return call(() -> file.getCertificate(alias));
        }

        @Override
        public Enumeration<String> engineAliases() {
            return call(file::aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return call(() -> file.containsAlias(alias));
        }

        @Override
        public int engineSize() {
            return call(file::size);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return call(() -> file.isKeyEntry(alias));
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> file.isCertificateEntry(alias));
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        /**
         * Throws here, whereas the JDK's Windows stores add the certificate to the system store.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
