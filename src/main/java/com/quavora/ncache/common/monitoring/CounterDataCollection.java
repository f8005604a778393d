package com.quavora.ncache.common.monitoring;

/**
 * A batch of counter values to publish.
 */
public class CounterDataCollection {
}
