/*
 * A Serializable value holding one post's title, image, chapter and address, set once in the
 * constructor, so it can travel in a Bundle.
 */
package org.torbevan.komikindov7.singlepost;

import java.io.Serializable;

public class ArraySinglePost implements Serializable {

    String title;
    String img;
    String chapter;
    String url;

    public ArraySinglePost(String title, String img, String chapter, String url) {
        this.title = title;
        this.img = img;
        this.chapter = chapter;
        this.url = url;
    }
}
