package com.taltanix.daijia.driver.jzhuayudaijia.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes quietly; a failure to close is ignored.
     */
    public static void close(Closeable closeable) {
        // Null is accepted so callers can close a stream that never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            //ignore
        }
    }
}
