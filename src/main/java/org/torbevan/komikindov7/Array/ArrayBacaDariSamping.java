/*
 * Wraps a single image URL in a Serializable value, with a getter and no setter.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayBacaDariSamping implements Serializable {

    String imageurl;

    public ArrayBacaDariSamping(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }
}
