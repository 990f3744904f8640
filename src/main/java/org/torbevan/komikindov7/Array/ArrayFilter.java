/*
 * Pairs a genre name with a flag that callers can toggle through setSelected.
 */
package org.torbevan.komikindov7.Array;

public class ArrayFilter {

    private String genre;
    private boolean isSelected;

    public ArrayFilter(String genre) {
        // Every option starts out unselected.
        this.isSelected = false;
        this.genre = genre;
    }

    public String getGenre() {
        return this.genre;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
