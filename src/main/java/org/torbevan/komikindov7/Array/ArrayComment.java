/*
 * Holds one comment as CommentActivity parses it from the server: the poster's name, the text and
 * a photo URL. The fields are set once in the constructor and only read afterwards.
 */
package org.torbevan.komikindov7.Array;

import java.io.Serializable;

public class ArrayComment implements Serializable {

    String name;
    String comment;
    String photourl;

    public ArrayComment(String name, String comment, String photourl) {
        this.name = name;
        this.comment = comment;
        this.photourl = photourl;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getPhotourl() {
        return photourl;
    }
}
