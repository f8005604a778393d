package com.quavora.ncache.runtime.util;

/**
 * Tells which operating system the process runs on.
 */
public class RuntimeUtil {
    public enum OS {
        Windows,
        Linux,
        Other
    }

    /**
     * Read from the os.name system property on every call.
     */
    public static OS getCurrentOS() {
        String name = System.getProperty("os.name", "");
        if (name.startsWith("Windows")) {
            return OS.Windows;
        }
        if (name.startsWith("Linux")) {
            return OS.Linux;
        }
        return OS.Other;
    }
}
