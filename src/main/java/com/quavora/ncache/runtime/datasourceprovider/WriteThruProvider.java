package com.quavora.ncache.runtime.datasourceprovider;

/**
 * Writes cache updates through to the data source.
 */
public interface WriteThruProvider {
}
