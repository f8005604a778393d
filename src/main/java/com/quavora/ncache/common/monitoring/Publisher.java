package com.quavora.ncache.common.monitoring;

/**
 * Who publishes API log data. Sent by ordinal; append new publishers, never reorder them.
 */
public enum Publisher {
    Client,
    Server;

    public static Publisher forValue(int value) {
        return values()[value];
    }
}
