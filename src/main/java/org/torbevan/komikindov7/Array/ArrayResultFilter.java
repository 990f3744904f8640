/*
 * Holds one filter result as seven strings: title, image URL, link, type, chapter, score and
 * genre. The constructor sets them once and getters read them. Genre is a single string rather
 * than a list, and score stays as text.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayResultFilter implements Serializable {

    String title;
    String imageurl;
    String linksingle;
    String type;
    String chapter;
    String score;
    String genre;

    /**
     * Arguments follow field order, with genre last.
     */
    public ArrayResultFilter(String title, String imageurl, String linksingle, String type, String chapter, String score, String genre) {
        this.title = title;
        this.imageurl = imageurl;
        this.linksingle = linksingle;
        this.type = type;
        this.chapter = chapter;
        this.score = score;
        this.genre = genre;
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

    public String getScore() {
        return score;
    }

    public String getGenre() {
        return genre;
    }
}
