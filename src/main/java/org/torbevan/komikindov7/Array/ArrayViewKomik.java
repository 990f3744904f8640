/*
 * Holds one image entry: an image source string, a target URL and an array string. The class is
 * Serializable, so the value can be passed as an extra.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayViewKomik implements Serializable {

    String image;
    String url;
    /**
     * A plain string, not a collection; ViewKomikAdapter forwards it unchanged as the array extra.
     */
    String array;

    public ArrayViewKomik(String image, String url, String array) {
        this.image = image;
        this.url = url;
        this.array = array;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getArray() {
        return array;
    }
}
