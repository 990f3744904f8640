/*
 * Holds one downloadable chapter's label and URL, plus a selected flag that starts false and
 * changes only through setSelected. It is Serializable, so it can travel in an Intent extra or a
 * Bundle.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayChapterDownload implements Serializable {

    String chapter;
    String url;
    boolean selected;

    public ArrayChapterDownload(String chapter, String url) {
        this.chapter = chapter;
        this.url = url;
    }

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
