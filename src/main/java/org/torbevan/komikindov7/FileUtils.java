/*
 * Offers one static helper that accepts any Closeable, so callers can close a stream, even one
 * never opened, without handling the checked exception.
 */
package org.torbevan.komikindov7;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    // closes a stream, ignoring null and errors
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught and printed; a runtime exception thrown by close
                // still propagates.
                e.printStackTrace();
            }
        }
    }
}
