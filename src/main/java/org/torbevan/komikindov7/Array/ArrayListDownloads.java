/*
 * Holds only a title in a Serializable value, with a getter.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayListDownloads implements Serializable {

    String title;

    public ArrayListDownloads(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
