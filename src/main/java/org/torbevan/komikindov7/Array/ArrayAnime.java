/*
 * Holds one entry's title, image URL and chapter text, set by the constructor and read through
 * getters. The class is Serializable, so the value can travel as an Intent or Bundle extra.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayAnime implements Serializable {

    String title;
    String imageurl;
    String chapter;

    public ArrayAnime(String title, String imageurl, String chapter) {
        this.title = title;
        this.imageurl = imageurl;
        this.chapter = chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getChapter() {
        return chapter;
    }
}
