/*
 * Write-through provider contract with a settable provider name.
 */
package Quavora.NCache.Common.DataSource;

import com.quavora.ncache.runtime.datasourceprovider.WriteThruProvider;

public interface ICustomWriteThru extends WriteThruProvider {
    String getProviderName();

    void setProviderName(String value);
}
