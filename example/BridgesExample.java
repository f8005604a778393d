/*
 * Takes the path of a JSON file as its first argument and parses it into an array of bridge
 * records. Each record is written with CompactWriter into a byte buffer, and those bytes are read
 * back into a fresh record. The buffer's length and the fields that came back are then printed, so
 * a field that does not survive the round trip shows up in the output.
 */
import Quavora.NCache.Common.Monitoring.MetricsServer.BridgeMetaData;

import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads the bridges of a JSON file, sends each through the compact form and prints what arrives.
 */
public class BridgesExample {
    public static void main(String[] args) throws Exception {
        // args[0] must name a readable file; when no argument is given, this line throws
        // ArrayIndexOutOfBoundsException before anything is read.
        for (BridgeMetaData bridge : BridgeMetaData.fromJson(Files.readString(Path.of(args[0])))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bridge.Serialize(new CompactWriter(bytes));

            BridgeMetaData received = new BridgeMetaData();
            received.Deserialize(new CompactReader(new ByteArrayInputStream(bytes.toByteArray())));
            System.out.println(bytes.size() + " bytes: " + received.getBridgeName() + " (" + received.getBridgeConfigId()
                    + ") links cache " + received.getCacheId() + " in " + received.getEnvironmentName()
                    + " on " + received.getServer() + ", session " + received.getSessionId()
                    + (received.isReplica() ? ", replica" : ", active"));
        }
    }
}
