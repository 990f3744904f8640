/*
 * Immutable pair of a genre name and a drawable resource id, shown as one tile in the genre list.
 */
package org.torbevan.komikindov7.ui.genre.list_genre;

public class ArrayGenre1 {

    private String genre;
    private int image;
    public ArrayGenre1(String genre, int image) {
        this.genre  = genre;
        this.image = image;
    }

    public String getGenre() {
        return genre;
    }

    public int getImage() {
        return image;
    }


}
