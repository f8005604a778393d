/*
 * Extends the read-through provider with settable group, subgroup, provider name, a read-through
 * switch and a read mode, so a provider instance can be configured through these accessors.
 */
package Quavora.NCache.Common.DataSource;

import com.quavora.ncache.runtime.caching.ReadMode;
import com.quavora.ncache.runtime.datasourceprovider.ReadThruProvider;

public interface ICustomReadThru extends ReadThruProvider {
    String getGroup();

    void setGroup(String value);

    String getSubGroup();

    void setSubGroup(String value);

    String getProviderName();

    void setProviderName(String value);

    boolean getDoReadThru();

    void setDoReadThru(boolean value);

    ReadMode getReadMode();
    void setReadMode(ReadMode value);
}
