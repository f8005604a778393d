package Quavora.NCache.Common;

/**
 * Small helpers shared by the compact readers.
 */
public class Common {
    /**
     * The value when it is an instance of the type, else null.
     */
    public static Object readAs(Object value, Class type) {
        return type.isInstance(value) ? value : null;
    }
}
