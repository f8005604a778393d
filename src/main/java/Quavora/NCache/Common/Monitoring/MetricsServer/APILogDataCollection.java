/*
 * Bundles a batch of APIRuntimeLogItem records with the publisher that produced them, a version
 * string and a replica flag. It writes and reads them through the compact serialization interface,
 * and Serialize and Deserialize must keep the same field order.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

import Quavora.NCache.Common.Common;
import Quavora.NCache.Common.Monitoring.APILogging.APIRuntimeLogItem;
import Quavora.NCache.Common.Util.SerializationUtility;

import com.quavora.ncache.common.monitoring.Publisher;
import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;
import java.util.List;

public class APILogDataCollection implements  InternalCompactSerializable {
    private Publisher publisher;
    private String version;
    private List<APIRuntimeLogItem> logs;
    private boolean fromReplica;

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<APIRuntimeLogItem> getLogs() {
        return logs;
    }

    public void setLogs(List<APIRuntimeLogItem> logs) {
        this.logs = logs;
    }

    public boolean isFromReplica() {
        return fromReplica;
    }

    public void setFromReplica(boolean fromReplica) {
        this.fromReplica = fromReplica;
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        // The publisher goes out as its enum ordinal and comes back through Publisher.forValue. It
        // must be set before writing, because a null throws NullPointerException, and reordering
        // the Publisher constants changes what each number means.
        writer.Write(publisher.ordinal());
        writer.WriteObject(version);
        SerializationUtility.serializeList(logs, writer);
        writer.Write(fromReplica);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        // Reads in the same order as Serialize writes: publisher, version, logs, then the replica
        // flag.
        publisher = Publisher.forValue(reader.ReadInt32());
        version = (String) Common.readAs(reader.ReadObject(), String.class);
        logs = SerializationUtility.deserializeList(reader);
        fromReplica = reader.ReadBoolean();
    }
}
