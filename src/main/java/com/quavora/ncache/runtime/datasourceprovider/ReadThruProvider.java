package com.quavora.ncache.runtime.datasourceprovider;

/**
 * Loads items from the data source when the cache misses them.
 */
public interface ReadThruProvider {
}
