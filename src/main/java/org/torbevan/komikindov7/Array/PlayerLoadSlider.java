/*
 * Holds one slider entry as four strings: title, image URL, link and cover, set by the constructor
 * and read through getters. The class is Serializable, so an entry can be passed as an extra.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class PlayerLoadSlider implements Serializable {

    String title;
    String imageurl;
    String linksingle;
    String cover;

    /**
     * Arguments follow the order title, imageurl, linksingle, cover, and cover is separate from
     * imageurl.
     */
    public PlayerLoadSlider(String title, String imageurl, String linksingle, String cover) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLinksingle() {
        return linksingle;
    }

    public String getCover() {
        return cover;
    }
}
