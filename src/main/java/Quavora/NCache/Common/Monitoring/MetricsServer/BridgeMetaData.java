/*
 * Carries one bridge's description: name, config id, cache id, environment, session, replica flag
 * and server. Like BridgeCacheMetaData, it can be built from a JSON array through Jackson or moved
 * through the compact serializer. Serialize and Deserialize walk the seven fields, six strings and
 * one boolean, in one fixed order.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

import Quavora.NCache.Common.Common;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class BridgeMetaData implements InternalCompactSerializable {
    @JsonProperty("bridgeName")
    private String bridgeName;
    @JsonProperty("bridgeConfigId")
    private String bridgeConfigId;
    @JsonProperty("cacheId")
    private String cacheId;
    @JsonProperty("environmentName")
    private String environmentName;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * Its annotation binds the JSON key isReplica to this field. When that key is absent from the
     * input, the primitive keeps its default of false.
     */
    @JsonProperty("isReplica")
    private boolean isReplica;
    @JsonProperty("server")
    private String server;

    public String getBridgeName() {
        return bridgeName;
    }

    public void setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public String getBridgeConfigId() {
        return bridgeConfigId;
    }

    public void setBridgeConfigId(String bridgeConfigId) {
        this.bridgeConfigId = bridgeConfigId;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isReplica() {
        return isReplica;
    }

    public void setReplica(boolean replica) {
        isReplica = replica;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Turns a JSON array into an array of BridgeMetaData, one per element, with a new ObjectMapper
     * on each call. A single JSON object in place of an array, or malformed text, throws
     * JsonProcessingException.
     */
    public static BridgeMetaData[] fromJson(String json) throws JsonProcessingException {
        ObjectMapper converter = new ObjectMapper();
        return converter.readValue(json, BridgeMetaData[].class);
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        writer.WriteObject(bridgeName);
        writer.WriteObject(bridgeConfigId);
        writer.WriteObject(cacheId);
        writer.WriteObject(environmentName);
        writer.WriteObject(sessionId);
        // The flag is the only non-string field and sits fifth in the order. Deserialize must read
        // it with ReadBoolean in the same slot, or every later field shifts.
        writer.Write(isReplica);
        writer.WriteObject(server);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        this.bridgeName = (String) Common.readAs(reader.ReadObject(), String.class);
        this.bridgeConfigId =(String) Common.readAs(reader.ReadObject(), String.class);
        this.cacheId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.environmentName = (String) Common.readAs(reader.ReadObject(), String.class);
        this.sessionId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.isReplica = reader.ReadBoolean();
        this.server = (String) Common.readAs(reader.ReadObject(), String.class);
    }
}
