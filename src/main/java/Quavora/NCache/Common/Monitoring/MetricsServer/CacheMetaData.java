/*
 * Describes one cache for monitoring: its CacheIdentifier, topology, configured servers (as a
 * count and as a string), cluster and client-server addresses, session id, replica flag, size and
 * installation type. Its only behaviour is compact serialization, where Serialize and Deserialize
 * must walk all eleven fields in the same order with matching primitive types.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

import Quavora.NCache.Common.Common;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;

public class CacheMetaData implements InternalCompactSerializable {
    /**
     * Read back with ReadObject and cast, so whatever WriteObject stores for it must come back as
     * a CacheIdentifier, or the cast throws ClassCastException.
     */
    private CacheIdentifier identifier;
    private String topology;
    /**
     * This count and the configuredServers string are set separately, and nothing here keeps them
     * in step.
     */
    private int configuredServersCount;
    private String clusterIP;
    private String clientServerIP;
    /**
     * The port is held as a string, not a number, and goes through WriteObject like the other
     * strings.
     */
    private String clientServerPort;
    private String sessionID;
    private boolean fromReplica;
    private long cacheSize;
    private String configuredServers;
    private String installationType;

    public CacheIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(CacheIdentifier identifier) {
        this.identifier = identifier;
    }

    public String getTopology() {
        return topology;
    }

    public void setTopology(String topology) {
        this.topology = topology;
    }

    public int getConfiguredServersCount() {
        return configuredServersCount;
    }

    public void setConfiguredServersCount(int configuredServersCount) {
        this.configuredServersCount = configuredServersCount;
    }

    public String getClusterIP() {
        return clusterIP;
    }

    public void setClusterIP(String clusterIP) {
        this.clusterIP = clusterIP;
    }

    public String getClientServerIP() {
        return clientServerIP;
    }

    public void setClientServerIP(String clientServerIP) {
        this.clientServerIP = clientServerIP;
    }

    public String getClientServerPort() {
        return clientServerPort;
    }

    public void setClientServerPort(String clientServerPort) {
        this.clientServerPort = clientServerPort;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public boolean isFromReplica() {
        return fromReplica;
    }

    public void setFromReplica(boolean fromReplica) {
        this.fromReplica = fromReplica;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getConfiguredServers() {
        return configuredServers;
    }

    public void setConfiguredServers(String configuredServers) {
        this.configuredServers = configuredServers;
    }

    public String getInstallationType() {
        return installationType;
    }

    public void setInstallationType(String installationType) {
        this.installationType = installationType;
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        writer.WriteObject(identifier);
        writer.WriteObject(topology);
        // Primitive fields pair by type: the int count comes back with ReadInt32, the boolean with
        // ReadBoolean and the long size with ReadInt64. Changing a field's type means changing
        // both sides.
        writer.Write(configuredServersCount);
        writer.WriteObject(clusterIP);
        writer.WriteObject(clientServerIP);
        writer.WriteObject(clientServerPort);
        writer.WriteObject(sessionID);
        writer.Write(fromReplica);
        writer.Write(cacheSize);
        writer.WriteObject(configuredServers);
        writer.WriteObject(installationType);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        // Reads in the exact order of Serialize: identifier, topology, count, cluster IP,
        // client-server IP, port, session id, replica flag, size, configured servers, installation
        // type.
        this.identifier = (CacheIdentifier) reader.ReadObject();
        this.topology = (String) Common.readAs(reader.ReadObject(),String.class);
        this.configuredServersCount = reader.ReadInt32();
        this.clusterIP = (String) Common.readAs(reader.ReadObject(), String.class);
        this.clientServerIP = (String) Common.readAs(reader.ReadObject(),String.class);
        this.clientServerPort = (String) Common.readAs(reader.ReadObject(), String.class);
        this.sessionID = (String) Common.readAs(reader.ReadObject(),String.class);
        this.fromReplica = reader.ReadBoolean();
        // cacheSize is a long, so sizes past the int range survive the round trip. Reading it as
        // Int32 would misalign every field after it.
        this.cacheSize = reader.ReadInt64();
        this.configuredServers = (String) Common.readAs(reader.ReadObject(),String.class);
        this.installationType = (String) Common.readAs(reader.ReadObject(),String.class);
    }
}
