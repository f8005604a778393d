package com.quavora.ncache.runtime.util;

/**
 * A span of time, such as how long a lock is held.
 */
public class TimeSpan {
}
