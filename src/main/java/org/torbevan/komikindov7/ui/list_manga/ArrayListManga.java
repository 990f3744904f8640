/*
 * One catalogue entry: seven strings set in the constructor and read through getters. As built in
 * ListMangaFragment, chapter arrives already prefixed with "Chapter " and genre as the printed
 * form of an array, such as "[Action, Drama]". Being Serializable, an entry can be put into a
 * Bundle or Intent.
 */
package org.torbevan.komikindov7.ui.list_manga;

import java.io.Serializable;

public class ArrayListManga implements Serializable {

    String title;
    String image;
    String type;
    String score;
    String url;
    String chapter;
    String genre;

    public ArrayListManga(String title, String image, String type, String score, String url, String chapter, String genre) {
        this.title = title;
        this.image = image;
        this.type = type;
        this.score = score;
        this.url = url;
        this.chapter = chapter;
        this.genre = genre;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

    public String getChapter() {
        return chapter;
    }

    public String getGenre() {
        return genre;
    }
}
