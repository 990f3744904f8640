/*
 * Describes one category row as a type key, a drawable resource id and a display title.
 */
package org.torbevan.komikindov7.Array;

public class ArrayTypeKomik {

    /**
     * TypeKomikAdapter compares this value with fixed lowercase keys such as manga when the row is
     * tapped.
     */
    private String type;
    /**
     * Android drawable resource id.
     */
    private int image;
    private String title;

    public ArrayTypeKomik(String type, int image, String title) {
        this.type = type;
        this.image = image;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
