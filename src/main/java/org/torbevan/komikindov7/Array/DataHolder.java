/*
 * Describes one chapter with its title, chapter, URL, last position, total image count and an int
 * status. A static list attached to the class is shared process-wide by any code that reads or
 * changes it.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;
import java.util.ArrayList;

public class DataHolder implements Serializable {

    /**
     * The constructor never sets this, so it keeps its default value of 0.
     */
    int no;
    String title;
    int positionlast;
    String chapter;
    String url;
    int total_image;
    int status;
    /**
     * One list per process, shared by all callers; it is not synchronized.
     */
    public static ArrayList<DataHolder> downloadQueue = new ArrayList<>();

    public DataHolder(String title, String chapter, String url, int positionlast, int total_image, int status) {
        this.title = title;
        this.positionlast = positionlast;
        this.chapter = chapter;
        this.url = url;
        this.total_image = total_image;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public int getPositionlast() {
        return positionlast;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() { return status; }

    public String getChapter() { return chapter; }

    public int getTotal_image() { return total_image; }

    public int getNo() { return no; }

}
