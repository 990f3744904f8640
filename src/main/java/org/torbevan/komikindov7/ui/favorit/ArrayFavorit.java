/*
 * Holds one favourite entry as strings for title, image address, url, type, score, chapter and
 * genre, plus an int update flag. All fields are set once in the constructor and read through
 * getters, and the class implements Serializable so instances can go through Java serialization.
 */
package org.torbevan.komikindov7.ui.favorit;

import java.io.Serializable;

public class ArrayFavorit implements Serializable {
    String title;
    String image;

    String url;

    String type;
    String score;
    String chapter;
    String genre;

    /**
     * Has no getter. FavoritAdapter reads this field directly and shows the update badge only when
     * it equals 1.
     */
    int updatenotif;

    public ArrayFavorit(String title, String image, String url, String type, String score, String chapter, String genre, int updatenotif) {
        this.title = title;
        this.image = image;

        this.url = url;

        this.type = type;
        this.score = score;
        this.chapter = chapter;
        this.genre = genre;

        this.updatenotif = updatenotif;
    }

    public String getTitle() { return title; }

    public String getImage() {
        return image;
    }

    public String getUrl() { return url; }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getChapter() {
        return chapter;
    }

    public String getGenre() {
        return genre;
    }

}
