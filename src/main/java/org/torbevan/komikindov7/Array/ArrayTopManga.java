package org.torbevan.komikindov7.Array;

import java.io.Serializable;

/**
 * Holds one top-list entry as a title, an image URL and a target URL, set once and read through
 * getters.
 */
public class ArrayTopManga implements Serializable {

    String title;
    String imageurl;
    String url;

    /**
     * Arguments follow the order title, imageurl, url.
     */
    public ArrayTopManga(String title, String imageurl, String url) {
        this.title = title;
        this.imageurl = imageurl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUrl() {
        return url;
    }
}
