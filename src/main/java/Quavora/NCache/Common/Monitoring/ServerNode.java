/*
 * Holds one server address and writes it as a single tagged object entry, so a null address goes
 * out as the null tag and comes back as null.
 */
package Quavora.NCache.Common.Monitoring;

import Quavora.NCache.Common.Common;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;

/**
 * A server of the cluster, known by its address.
 */
public class ServerNode implements InternalCompactSerializable {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        writer.WriteObject(address);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        // readAs turns a value of any type other than String, such as a compact object, into null
        // instead of letting the cast fail.
        this.address = (String) Common.readAs(reader.ReadObject(), String.class);
    }
}
