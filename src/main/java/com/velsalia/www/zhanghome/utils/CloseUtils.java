/*
 * Closes any number of streams in one call. It skips nulls and prints any IOException instead of
 * throwing it, so the streams after a failing one are still closed.
 */
package com.velsalia.www.zhanghome.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
