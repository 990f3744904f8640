// Stand-in for PRDownloader (not served by any registry): a small working downloader that fetches a URL over HTTP
// into a folder and file name, telling its listeners on the main thread.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
