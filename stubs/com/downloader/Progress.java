// Stand-in for PRDownloader's Progress (not served by any registry): bytes downloaded so far, of the total (-1: unknown).
package com.downloader;

public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
