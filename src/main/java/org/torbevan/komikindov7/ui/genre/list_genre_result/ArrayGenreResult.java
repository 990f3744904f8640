/*
 * Serializable value object for one comic entry in a genre result list. GenreResult builds it from
 * a JSON object and GenreResultAdapter reads it. Every field stays a string, including score,
 * views and the genre list.
 */
package org.torbevan.komikindov7.ui.genre.list_genre_result;

import java.io.Serializable;

public class ArrayGenreResult implements Serializable {

    String title;
    String image;
    String url;
    String type;

    String score;

    /**
     * Holds the genres flattened to one bracketed string, e.g. "[Action, Comedy]", which the
     * adapter strips of brackets.
     */
    String genre;

    String views;

    String colorized;

    String status;
    String chapter;
    String time;

    /**
     * Argument order differs from field order: genre comes ninth, after status, and callers must
     * pass values in this order.
     */
    public ArrayGenreResult(String title, String image, String url, String type, String score, String views, String colorized, String status, String genre, String chapter, String time) {
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
        this.score = score;
        this.genre = genre;
        this.views =  views;
        this.colorized = colorized;
        this.status = status;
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

    public String getGenre(){return genre; }

    public String getStatus(){return status; }

    public String getColorized(){return colorized; }

    public String getViews(){return views; }

    public String getChapter(){return chapter; }

    public String getTime(){return time; }



}
