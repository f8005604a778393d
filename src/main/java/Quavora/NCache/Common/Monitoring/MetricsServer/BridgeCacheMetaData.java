/*
 * Describes one bridge-to-cache link by four string ids and moves it in two ways: from a JSON
 * array through Jackson, and across the compact serializer. The JSON keys are fixed by the
 * JsonProperty annotations, not by the Java names.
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

public class BridgeCacheMetaData implements InternalCompactSerializable {
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("cacheId")
    private String cacheId;
    @JsonProperty("bridgeId")
    private String bridgeId;
    @JsonProperty("bridgeConfigId")
    private String bridgeConfigId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getBridgeId() {
        return bridgeId;
    }

    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    public String getBridgeConfigId() {
        return bridgeConfigId;
    }

    public void setBridgeConfigId(String bridgeConfigId) {
        this.bridgeConfigId = bridgeConfigId;
    }

    /**
     * Parses a JSON array such as
     * [{"sessionId":"s","cacheId":"c","bridgeId":"b","bridgeConfigId":"k"}] into one object per
     * element, building a fresh ObjectMapper on each call. Malformed JSON throws
     * JsonProcessingException, and so does an unknown key under Jackson's default settings.
     */
    public static BridgeCacheMetaData[] fromJson(String json) throws JsonProcessingException {
        ObjectMapper converter = new ObjectMapper();
        return converter.readValue(json, BridgeCacheMetaData[].class);
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        // The order is sessionId, cacheId, bridgeId, bridgeConfigId. Deserialize reads in exactly
        // this order, so a change to one side must be made to the other.
        writer.WriteObject(sessionId);
        writer.WriteObject(cacheId);
        writer.WriteObject(bridgeId);
        writer.WriteObject(bridgeConfigId);
    }

    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        this.sessionId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.cacheId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.bridgeId = (String) Common.readAs(reader.ReadObject(), String.class);
        this.bridgeConfigId = (String) Common.readAs(reader.ReadObject(), String.class);
    }
}
