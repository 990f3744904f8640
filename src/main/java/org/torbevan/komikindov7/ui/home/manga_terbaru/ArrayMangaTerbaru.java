/*
 * Holds one latest-update entry as seven strings that are set once in the constructor and then
 * only read through getters. Implementing Serializable lets instances be written with Java
 * serialization.
 */
package org.torbevan.komikindov7.ui.home.manga_terbaru;

import java.io.Serializable;

public class ArrayMangaTerbaru implements Serializable {
    String imageurl, title, type, chapter, linksingle, time, url_chapter;

    /**
     * Argument order (title, image URL, item link, type, chapter, time, chapter URL) differs from
     * the field declaration order, so callers must pass values by this signature's positions.
     */
    public ArrayMangaTerbaru(String Title, String ImgUrl, String LinkSingle, String Type, String Chapter, String Time, String url_chapter) {
        this.title = Title;
        this.imageurl = ImgUrl;
        this.linksingle = LinkSingle;
        this.type = Type;
        this.chapter = Chapter;
        this.time = Time;
        this.url_chapter = url_chapter;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageurl() {
        return this.imageurl;
    }

    public String getLinksingle() {
        return this.linksingle;
    }

    public String getType() {
        return this.type;
    }

    public String getChapter() {
        return this.chapter;
    }

    public String getTime() {
        return this.time;
    }

    public String getUrl_chapter() {
        return this.url_chapter;
    }
}
