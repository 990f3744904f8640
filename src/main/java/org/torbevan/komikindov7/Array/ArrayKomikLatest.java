package org.torbevan.komikindov7.Array;

import java.io.Serializable;

/**
 * Holds one latest-comic entry as eleven strings, read through getters; besides title, links and
 * chapter, these include score, views, colorized and status. Numeric-looking values such as score
 * and views stay as text, so callers parse them if they need numbers.
 */
public class ArrayKomikLatest implements Serializable {

    String title;
    String imageurl;
    String linksingle;
    String type;
    String chapter;
    String time;
    String url_chapter;
    String score;
    String views;
    String colorized;
    String status;

    /**
     * Argument order differs from field order: score, views, colorized and status come right after
     * imageurl and before linksingle. A caller passing values in field order would therefore put
     * them into the wrong fields.
     */
    public ArrayKomikLatest(String title, String imageurl, String score, String views, String colorized, String status, String linksingle, String type, String chapter, String time, String url_chapter) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.type = type;
        this.chapter = chapter;
        this.time = time;
        this.url_chapter = url_chapter;
        this.score = score;
        this.views = views;
        this.colorized = colorized;
        this.status = status;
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

    public String getScore() {
        return score;
    }

    public String getViews() {
        return views;
    }

    public String getColorized() {
        return colorized;
    }

    public String getStatus() {
        return status;
    }
}
