package com.alrerix.package_.network;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream that may be null, swallowing the IOException.
 */
public class StreamCloser {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
