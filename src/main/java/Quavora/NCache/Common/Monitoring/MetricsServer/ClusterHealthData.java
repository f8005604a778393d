/*
 * Reports one server's view of cluster health: the sending node, the list of running nodes, the
 * connected client count and a ClusterHealthStatus. It moves through the compact serializer, and
 * Deserialize, though listed first, reads in the same order Serialize writes.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

import Quavora.NCache.Common.Monitoring.ServerNode;
import Quavora.NCache.Common.Util.SerializationUtility;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;
import java.util.ArrayList;

public class ClusterHealthData  implements InternalCompactSerializable {

    private ServerNode sender;
    /**
     * The list is passed as it is to SerializationUtility, which writes it and builds it again on
     * read.
     */
    private ArrayList<ServerNode> runningServers;
    private int connectedClients;
    private ClusterHealthStatus status;

    public ServerNode getSender() {
        return sender;
    }

    public void setSender(ServerNode sender) {
        this.sender = sender;
    }

    public ArrayList<ServerNode> getRunningServers() {
        return runningServers;
    }

    public void setRunningServers(ArrayList<ServerNode> runningServers) {
        this.runningServers = runningServers;
    }

    public int getConnectedClients() {
        return connectedClients;
    }

    public void setConnectedClients(int connectedClients) {
        this.connectedClients = connectedClients;
    }

    public ClusterHealthStatus getStatus() {
        return status;
    }

    public void setStatus(ClusterHealthStatus status) {
        this.status = status;
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        this.sender = (ServerNode) reader.ReadObject();
        this.runningServers = SerializationUtility.deserializeList(reader);
        this.connectedClients = reader.ReadInt32();
        // The status arrives as an ordinal and indexes values(), so a number outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException. Reordering the enum's constants changes what each number
        // means.
        this.status = ClusterHealthStatus.values()[reader.ReadInt32()];
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        writer.WriteObject(sender);
        SerializationUtility.serializeList(this.runningServers, writer);
        writer.Write(connectedClients);
        // status must be set before writing, because a null here throws NullPointerException.
        writer.Write(this.status.ordinal());
    }
}
