/*
 * Identifies a cache by the pair of cache id and config id. Equality and hashing run over that
 * pair, and compact serialization writes both strings in order.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

import Quavora.NCache.Common.Common;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;

public class CacheIdentifier implements InternalCompactSerializable {
    private String cacheId;
    private String configId;

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        CacheIdentifier other = (CacheIdentifier) obj;
        // Two distinct instances are equal only when both ids of this object are non-null and
        // match. With cacheId "a" and configId null, two fresh objects are unequal.
        return configId != null && cacheId != null && configId.equals(other.configId) && cacheId.equals(other.cacheId);
    }

    @Override
    public int hashCode() {
        // Hashes the joined text, so ("ab","c") and ("a","bc") collide while equals still tells
        // them apart. With a null id it falls back to identity hashing, as equals does. An id
        // changed while the object is a hash key leaves it unfindable.
        if (cacheId != null && configId != null)
            return (cacheId + configId).hashCode();
        else
            return super.hashCode();
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        writer.WriteObject(cacheId);
        writer.WriteObject(configId);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        this.cacheId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.configId = (String) Common.readAs(reader.ReadObject(), String.class);
    }
}
