package com.quavora.ncache.common.monitoring;

/**
 * Metadata that a client process publishes.
 */
public class ClientMetaData {
}
