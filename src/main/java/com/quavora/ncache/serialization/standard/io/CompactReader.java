/*
 * Reads the stream through a DataInputStream, so ints and longs come as the big-endian fixed
 * widths that CompactWriter.Write produces. ReadObject dispatches on the one-byte tag that the
 * writer puts before each object. A compact object is rebuilt from its class name through a
 * no-argument constructor and then fills itself by calling back into this same reader. Nested
 * objects are therefore read depth-first, in the order they were written.
 */
package com.quavora.ncache.serialization.standard.io;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

/**
 * Reads what CompactWriter wrote, in the same order.
 */
public class CompactReader {
    private final DataInputStream in;

    public CompactReader(InputStream stream) {
        this.in = new DataInputStream(stream);
    }

    public int ReadInt32() throws IOException {
        return in.readInt();
    }

    public long ReadInt64() throws IOException {
        return in.readLong();
    }

    public boolean ReadBoolean() throws IOException {
        return in.readBoolean();
    }

    /**
     * Recreates a compact object from its class name and its own Deserialize.
     */
    public Object ReadObject() throws IOException, ClassNotFoundException {
        byte tag = in.readByte();
        switch (tag) {
            case CompactWriter.NULL:
                return null;
            case CompactWriter.STRING:
                // A string comes as an int byte length followed by that many UTF-8 bytes.
                return new String(readBytes(), StandardCharsets.UTF_8);
            case CompactWriter.COMPACT:
                InternalCompactSerializable value;
                try {
                    // The class name comes from writeUTF. A name that is not on the class path
                    // raises ClassNotFoundException, and a class that is not
                    // InternalCompactSerializable raises ClassCastException.
                    value = (InternalCompactSerializable) Class.forName(in.readUTF()).getDeclaredConstructor().newInstance();
                } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // Reflection failures, such as a missing public no-argument constructor or a
                    // constructor that throws, are reported as IOException with the cause kept.
                    throw new IOException(e);
                }
                value.Deserialize(this);
                return value;
            case CompactWriter.SERIALIZED:
                // The Java serialization bytes are framed by their length, so the
                // ObjectInputStream only sees that slice and this reader continues right after it.
                try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(readBytes()))) {
                    return objects.readObject();
                }
            default:
                // Any other tag means the stream is out of step with the writer, for example when
                // a Deserialize reads its fields in another order than its Serialize wrote them.
                throw new StreamCorruptedException("Unknown type tag " + tag);
        }
    }

    private byte[] readBytes() throws IOException {
        // A negative length makes the allocation throw NegativeArraySizeException, and a stream
        // shorter than the length makes readFully throw EOFException.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
