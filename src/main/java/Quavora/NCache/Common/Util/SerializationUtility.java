/*
 * Pairs serializeList with deserializeList, which must be called at the same point in the stream.
 * The reader takes the int count and then that many ReadObject entries, so every element must be a
 * type the reader can recreate.
 */
package Quavora.NCache.Common.Util;

import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a list as its count (-1 for null) and then each element with WriteObject.
 */
public class SerializationUtility {
    public static void serializeList(List list, CompactWriter writer) throws IOException {
        if (list == null) {
            writer.Write(-1);
            return;
        }
        writer.Write(list.size());
        for (Object item : list) {
            writer.WriteObject(item);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deserializeList(CompactReader reader) throws IOException, ClassNotFoundException {
        int count = reader.ReadInt32();
        // Any negative count gives null, not only the -1 that serializeList writes; a count of 0
        // gives an empty list, so null and empty stay distinct.
        if (count < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The cast is unchecked, so an element of another type only fails where the caller
            // uses it as T.
            list.add((T) reader.ReadObject());
        }
        return list;
    }
}
