package com.quavora.ncache.common.monitoring;

/**
 * What the metrics server answers to published counter data.
 */
public class PublishCountersDataResult {
}
