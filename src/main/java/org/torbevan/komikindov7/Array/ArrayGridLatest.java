/*
 * Holds one latest-update entry as seven strings: title, image URL, link, type, chapter text, time
 * text and chapter URL. The constructor sets them once and getters read them. The time is kept as
 * text and is never parsed here.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayGridLatest implements Serializable {

    String title;
    String imageurl;
    String linksingle;
    String type;
    String chapter;
    String time;
    String url_chapter;

    /**
     * Arguments follow the same order as the fields, ending with url_chapter.
     */
    public ArrayGridLatest(String title, String imageurl, String linksingle, String type, String chapter, String time, String url_chapter) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.type = type;
        this.chapter = chapter;
        this.time = time;
        this.url_chapter = url_chapter;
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

    public String getChapter() {
        return chapter;
    }

    public String getTime() {
        return time;
    }

    public String getUrl_chapter() {
        return url_chapter;
    }
}
