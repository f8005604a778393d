/*
 * Sends metadata and health records through CompactWriter and CompactReader and compares the sent
 * and received fields one by one. It checks that the JSON readers refuse a bare object or an
 * unknown key but accept an empty array. Hand-built streams fed to Deserialize show that an
 * out-of-range ordinal throws and that a value of the wrong type reads as null. comeBack drives
 * every round trip, and readerOf lays out the raw streams.
 */
package Quavora.NCache.Common;

import Quavora.NCache.Common.CacheLoader.LoaderStatusInfo;
import Quavora.NCache.Common.Enum.LoaderStatus;
import Quavora.NCache.Common.Monitoring.APILogging.APIRuntimeLogItem;
import Quavora.NCache.Common.Monitoring.MetricsServer.APILogDataCollection;
import Quavora.NCache.Common.Monitoring.MetricsServer.BridgeCacheMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.BridgeMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.CacheIdentifier;
import Quavora.NCache.Common.Monitoring.MetricsServer.CacheMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.ClusterHealthData;
import Quavora.NCache.Common.Monitoring.MetricsServer.ClusterHealthStatus;
import Quavora.NCache.Common.Monitoring.ServerNode;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.quavora.ncache.common.monitoring.Publisher;
import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Metadata and health records sent through the compact form, and bridges read from JSON.
 */
class CompactFormTest {

    /** Writes value with CompactWriter and reads the bytes into the fresh object given. */
    private static <T extends InternalCompactSerializable> T comeBack(InternalCompactSerializable value, T into)
            throws IOException, ClassNotFoundException {
        // Writing and reading go through separate objects, so a field that Serialize skips appears
        // as the fresh object's default instead of the sent value.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.Serialize(new CompactWriter(bytes));
        into.Deserialize(new CompactReader(new ByteArrayInputStream(bytes.toByteArray())));
        return into;
    }

    /**
     * Lays out a stream entry by entry: an Integer is written with Write(int) as four bare bytes,
     * and anything else goes through WriteObject with its tag. A Long would therefore take the
     * Java serialization path.
     */
    private static CompactReader readerOf(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CompactWriter writer = new CompactWriter(bytes);
        for (Object value : values) {
            // The cast unboxes the Integer so the int overload is chosen; writing the Integer
            // through WriteObject would add a tag and a serialized blob.
            if (value instanceof Integer) writer.Write((int) value); else writer.WriteObject(value);
        }
        return new CompactReader(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void loaderStatusComesBack() throws Exception {
        // The context holds a String and a Long, which WriteObject writes in two different ways:
        // inline, and by Java serialization.
        ArrayList<Object> context = new ArrayList<>(List.of("batch-7", 42L));
        LoaderStatusInfo back = comeBack(new LoaderStatusInfo(LoaderStatus.Completed, true, context), new LoaderStatusInfo());

        assertEquals(LoaderStatus.Completed, back.getLoaderStatus());
        assertTrue(back.isCompleted());
        // List equality compares element by element, so the second element must come back as a
        // Long equal to 42.
        assertEquals(context, back.getUserContext());
    }

    /**
     * The numbers are derived from the method name. For "Get" the execution time is 3, the
     * overload 0 and the generated time 1_700_000_000_003; for "Insert" they are 6, 0 and
     * 1_700_000_000_006.
     */
    private static APIRuntimeLogItem logItem(String method, Map<String, Object> parameters) {
        APIRuntimeLogItem item = new APIRuntimeLogItem();
        item.setClientId("client-" + method);
        item.setClientNode("10.0.0.5");
        item.setExecutionTime(method.length());
        item.setRuntimeParameters(parameters);
        item.setExceptionMessage(method + " failed");
        item.setGeneratedTime(1_700_000_000_000L + method.length());
        item.setInstanceId("instance-1");
        item.setMethodOverload(method.length() % 3);
        item.setMethodName(method);
        item.setClassName("Cache");
        return item;
    }

    @Test
    void apiLogBatchComesBack() throws Exception {
        APILogDataCollection batch = new APILogDataCollection();
        batch.setPublisher(Publisher.Server);
        batch.setVersion("5.3");
        // HashMap copies give mutable maps; the second one mixes a String value and an Integer
        // value, and later map equality checks both as sent.
        batch.setLogs(List.of(logItem("Get", new HashMap<>(Map.of("key", "order:1"))),
                logItem("Insert", new HashMap<>(Map.of("key", "order:2", "ttl", 30)))));
        batch.setFromReplica(true);

        APILogDataCollection back = comeBack(batch, new APILogDataCollection());

        assertEquals(Publisher.Server, back.getPublisher());
        assertEquals("5.3", back.getVersion());
        assertTrue(back.isFromReplica());
        assertEquals(2, back.getLogs().size());
        for (int i = 0; i < 2; i++) {
            // Items are compared field by field, so the test does not depend on how
            // APIRuntimeLogItem defines equals.
            APIRuntimeLogItem sent = batch.getLogs().get(i), got = back.getLogs().get(i);
            assertEquals(sent.getClientId(), got.getClientId());
            assertEquals(sent.getClientNode(), got.getClientNode());
            assertEquals(sent.getExecutionTime(), got.getExecutionTime());
            assertEquals(sent.getRuntimeParameters(), got.getRuntimeParameters());
            assertEquals(sent.getExceptionMessage(), got.getExceptionMessage());
            assertEquals(sent.getGeneratedTime(), got.getGeneratedTime());
            assertEquals(sent.getInstanceId(), got.getInstanceId());
            assertEquals(sent.getMethodOverload(), got.getMethodOverload());
            assertEquals(sent.getMethodName(), got.getMethodName());
            assertEquals(sent.getClassName(), got.getClassName());
        }
    }

    @Test
    void bridgesFromJsonComeBack() throws Exception {
        // The second bridge leaves out bridgeConfigId, environmentName, sessionId and server, so
        // the round trip must also keep those missing fields as they were parsed.
        BridgeMetaData[] bridges = BridgeMetaData.fromJson("[{\"bridgeName\":\"b1\",\"bridgeConfigId\":\"c1\","
                + "\"cacheId\":\"orders\",\"environmentName\":\"prod\",\"sessionId\":\"s1\",\"isReplica\":true,"
                + "\"server\":\"10.0.0.7\"},{\"bridgeName\":\"b2\",\"cacheId\":\"users\",\"isReplica\":false}]");

        assertEquals(2, bridges.length);
        assertTrue(bridges[0].isReplica());
        assertEquals("10.0.0.7", bridges[0].getServer());
        for (BridgeMetaData bridge : bridges) {
            BridgeMetaData back = comeBack(bridge, new BridgeMetaData());
            assertEquals(bridge.getBridgeName(), back.getBridgeName());
            assertEquals(bridge.getBridgeConfigId(), back.getBridgeConfigId());
            assertEquals(bridge.getCacheId(), back.getCacheId());
            assertEquals(bridge.getEnvironmentName(), back.getEnvironmentName());
            assertEquals(bridge.getSessionId(), back.getSessionId());
            assertEquals(bridge.isReplica(), back.isReplica());
            assertEquals(bridge.getServer(), back.getServer());
        }
        // A key left out of the JSON stays null after parsing.
        assertNull(bridges[1].getServer());
    }

    @Test
    void bridgeCacheLinksFromJsonComeBack() throws Exception {
        // The second link has no bridgeId or bridgeConfigId, which checks that missing fields
        // survive the round trip.
        BridgeCacheMetaData[] links = BridgeCacheMetaData.fromJson("[{\"sessionId\":\"s1\",\"cacheId\":\"orders\","
                + "\"bridgeId\":\"b1\",\"bridgeConfigId\":\"c1\"},{\"sessionId\":\"s2\",\"cacheId\":\"users\"}]");

        assertEquals(2, links.length);
        assertEquals("b1", links[0].getBridgeId());
        for (BridgeCacheMetaData link : links) {
            BridgeCacheMetaData back = comeBack(link, new BridgeCacheMetaData());
            assertEquals(link.getSessionId(), back.getSessionId());
            assertEquals(link.getCacheId(), back.getCacheId());
            assertEquals(link.getBridgeId(), back.getBridgeId());
            assertEquals(link.getBridgeConfigId(), back.getBridgeConfigId());
        }
    }

    private static CacheIdentifier identifier(String cacheId, String configId) {
        CacheIdentifier identifier = new CacheIdentifier();
        identifier.setCacheId(cacheId);
        identifier.setConfigId(configId);
        return identifier;
    }

    @Test
    void cacheMetaDataComesBackAndIdentifiersKeyOneEntry() throws Exception {
        CacheMetaData cache = new CacheMetaData();
        cache.setIdentifier(identifier("orders", "cfg-9"));
        cache.setTopology("partitioned");
        cache.setConfiguredServersCount(2);
        cache.setClusterIP("10.0.0.1");
        cache.setClientServerIP("10.0.0.2");
        cache.setClientServerPort("9800");
        cache.setSessionID("s-1");
        cache.setFromReplica(true);
        // 5_000_000_000 is above Integer.MAX_VALUE (2_147_483_647), so the size only comes back
        // intact if it is carried as a long.
        cache.setCacheSize(5_000_000_000L);
        cache.setConfiguredServers("10.0.0.1,10.0.0.3");
        cache.setInstallationType("server");

        CacheMetaData back = comeBack(cache, new CacheMetaData());

        assertEquals("orders", back.getIdentifier().getCacheId());
        assertEquals("cfg-9", back.getIdentifier().getConfigId());
        assertEquals("partitioned", back.getTopology());
        assertEquals(2, back.getConfiguredServersCount());
        assertEquals("10.0.0.1", back.getClusterIP());
        assertEquals("10.0.0.2", back.getClientServerIP());
        assertEquals("9800", back.getClientServerPort());
        assertEquals("s-1", back.getSessionID());
        assertTrue(back.isFromReplica());
        assertEquals(5_000_000_000L, back.getCacheSize());
        assertEquals("10.0.0.1,10.0.0.3", back.getConfiguredServers());
        assertEquals("server", back.getInstallationType());

        // Two separately built identifiers with the same cache and config ids must land on one
        // key. That holds only if their equals and hashCode treat them as equal, and then the
        // second put replaces "first".
        Map<CacheIdentifier, String> caches = new HashMap<>();
        caches.put(identifier("orders", "cfg-9"), "first");
        caches.put(back.getIdentifier(), "second");
        assertEquals(1, caches.size());
        assertEquals("second", caches.get(identifier("orders", "cfg-9")));
    }

    private static ServerNode node(String address) {
        ServerNode node = new ServerNode();
        node.setAddress(address);
        return node;
    }

    @Test
    void clusterHealthComesBack() throws Exception {
        ClusterHealthData health = new ClusterHealthData();
        health.setSender(node("10.0.0.1:7800"));
        // The sender's address also appears in the list, but as a separate object; the list is a
        // mutable ArrayList.
        health.setRunningServers(new ArrayList<>(List.of(node("10.0.0.1:7800"), node("10.0.0.3:7800"))));
        health.setConnectedClients(12);
        health.setStatus(ClusterHealthStatus.InStateTransfer);

        ClusterHealthData back = comeBack(health, new ClusterHealthData());

        assertEquals("10.0.0.1:7800", back.getSender().getAddress());
        assertEquals(2, back.getRunningServers().size());
        assertEquals("10.0.0.1:7800", back.getRunningServers().get(0).getAddress());
        assertEquals("10.0.0.3:7800", back.getRunningServers().get(1).getAddress());
        assertEquals(12, back.getConnectedClients());
        assertEquals(ClusterHealthStatus.InStateTransfer, back.getStatus());

        // After the round trip a null list must stay null, not become an empty list.
        health.setRunningServers(null);
        assertNull(comeBack(health, new ClusterHealthData()).getRunningServers());
    }

    @Test
    void fromJsonRefusesLoneObjectAndUnknownKeyButTakesEmptyArray() throws Exception {
        // A bare object and a key the record does not have both raise JsonProcessingException,
        // while an empty array gives an empty result.
        assertThrows(JsonProcessingException.class, () -> BridgeMetaData.fromJson("{\"bridgeName\":\"b1\"}"));
        assertThrows(JsonProcessingException.class, () -> BridgeMetaData.fromJson("[{\"bridge\":\"b1\"}]"));
        assertThrows(JsonProcessingException.class, () -> BridgeCacheMetaData.fromJson("{\"cacheId\":\"orders\"}"));
        assertThrows(JsonProcessingException.class, () -> BridgeCacheMetaData.fromJson("[{\"cache\":\"orders\"}]"));
        assertEquals(0, BridgeMetaData.fromJson("[]").length);
        assertEquals(0, BridgeCacheMetaData.fromJson("[]").length);
    }

    @Test
    void outOfRangeStatusOrdinalIsRefused() {
        // The stream holds only one int, equal to the number of statuses. With four statuses that
        // int is 4, one past the last ordinal 3, so reading the status first must throw
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new LoaderStatusInfo().Deserialize(readerOf(LoaderStatus.values().length)));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new ClusterHealthData().Deserialize(readerOf(null, -1, 0, ClusterHealthStatus.values().length)));
    }

    @Test
    void valueOfAnotherTypeReadsAsNull() throws Exception {
        CacheIdentifier identifier = new CacheIdentifier();
        // The List is written by Java serialization and reads back as a list, which readAs turns
        // into a null cache id. Because the entry is fully consumed, the config id that follows
        // still reads correctly.
        identifier.Deserialize(readerOf(List.of("not", "a", "string"), "cfg-9"));

        assertNull(identifier.getCacheId());
        assertEquals("cfg-9", identifier.getConfigId());
    }
}
