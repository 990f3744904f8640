/*
 * Records a title, a chapter and an int last position as a Serializable value, read through
 * getters.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayProgressUnduhan implements Serializable {

    String title;
    int positionlast;
    String chapter;

    /**
     * Arguments come in the order title, chapter, positionlast, which differs from the order of
     * the fields.
     */
    public ArrayProgressUnduhan(String title, String chapter, int positionlast) {
        this.title = title;
        this.positionlast = positionlast;
        this.chapter = chapter;
    }

    public String getTitle() {
        return title;
    }

    public int getPositionlast() {
        return positionlast;
    }

    public String getChapter() {
        return chapter;
    }

}
