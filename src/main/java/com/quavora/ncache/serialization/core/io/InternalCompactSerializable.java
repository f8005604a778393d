package com.quavora.ncache.serialization.core.io;

import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;

/**
 * A type that writes its own fields to the compact stream and reads them back in the same order.
 * Implementations need a public no-argument constructor, so a reader can recreate them.
 */
public interface InternalCompactSerializable {
    void Serialize(CompactWriter writer) throws IOException;

    void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException;
}
