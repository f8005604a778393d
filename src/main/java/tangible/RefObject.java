package tangible;

/**
 * Holder through which a method hands a value back to its caller.
 */
public final class RefObject<T> {
    public T argValue;
}
