/*
 * Holds one reading-history entry: title, cover image, URL, type, score, chapter and a time value,
 * all kept as strings. Every field is set once in the constructor, and this class has no setters.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayHistory implements Serializable {

    String title;
    String image;
    String url;
    String type;
    String score;
    String chapter;
    String time;

    public ArrayHistory(String title, String image, String url, String type, String score, String chapter, String time) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.chapter = chapter;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getChapter() {
        return chapter;
    }
}
