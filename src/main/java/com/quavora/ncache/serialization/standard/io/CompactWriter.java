/*
 * Begins every object entry with one of four tags. Null and strings are written inline, and
 * compact objects as their class name followed by whatever their Serialize writes back through
 * this writer. Any other value is written as a length-prefixed Java serialization blob.
 * CompactReader switches on the same constants and reads the same widths, so both sides must
 * change together.
 */
package com.quavora.ncache.serialization.standard.io;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes primitives in fixed big-endian widths and objects behind a one-byte type tag that
 * CompactReader reads back.
 */
public class CompactWriter {
    /**
     * CompactReader's switch reads these values, so changing one makes bytes already written
     * unreadable.
     */
    static final byte NULL = 0;
    static final byte STRING = 1;
    static final byte COMPACT = 2;
    static final byte SERIALIZED = 3;

    private final DataOutputStream out;

    public CompactWriter(OutputStream stream) {
        this.out = new DataOutputStream(stream);
    }

    public void Write(int value) throws IOException {
        out.writeInt(value);
    }

    public void Write(long value) throws IOException {
        out.writeLong(value);
    }

    public void Write(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    private void writeString(String value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
            return;
        }
        // The length is the UTF-8 byte count, not the char count; for example, "é" is one char but
        // two bytes.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeByte(STRING);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /**
     * Strings and compact objects are written in compact form, any other value with Java
     * serialization, which fails for a value that is not Serializable.
     */
    public void WriteObject(Object value) throws IOException {
        // A null of any declared type takes the string path, which writes only the NULL tag.
        if (value == null || value instanceof String) {
            writeString((String) value);
        } else if (value instanceof InternalCompactSerializable) {
            out.writeByte(COMPACT);
            // The runtime class name is written, so the reader recreates the actual subclass;
            // writeUTF throws UTFDataFormatException for a name over 65535 encoded bytes.
            out.writeUTF(value.getClass().getName());
            ((InternalCompactSerializable) value).Serialize(this);
        } else {
            // The value is serialized into a side buffer first so its length can go ahead of it.
            // If serialization fails, nothing for this value reaches the stream.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
                objects.writeObject(value);
            }
            out.writeByte(SERIALIZED);
            out.writeInt(bytes.size());
            bytes.writeTo(out);
        }
    }
}
