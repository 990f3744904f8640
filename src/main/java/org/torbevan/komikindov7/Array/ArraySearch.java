/*
 * Holds one search hit as four strings (title, image URL, link and type), set by the constructor
 * and read through getters. The class is Serializable, so a hit can be passed as an Intent or
 * Bundle extra.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArraySearch implements Serializable {

    String title;
    String imageurl;
    String linksingle;
    String type;

    public ArraySearch(String title, String imageurl, String linksingle, String type) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.type = type;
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

    public String getType() {
        return type;
    }
}
