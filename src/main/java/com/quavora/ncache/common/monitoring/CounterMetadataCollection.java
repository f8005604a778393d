package com.quavora.ncache.common.monitoring;

/**
 * Descriptions of the counters a host publishes.
 */
public class CounterMetadataCollection {
}
