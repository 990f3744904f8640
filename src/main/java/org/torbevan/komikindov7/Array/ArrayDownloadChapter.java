/*
 * One downloaded chapter entry: its file or folder name and the relative title path it sits under,
 * as built by DownloadsChapterActivity.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayDownloadChapter implements Serializable {

    String title;
    String path;

    public ArrayDownloadChapter(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
