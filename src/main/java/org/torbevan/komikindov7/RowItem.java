/*
 * Holds one Bitmap for a list row, stored as given.
 */
package org.torbevan.komikindov7;

import android.graphics.Bitmap;

public class RowItem {

    Bitmap bitmap;

    public RowItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
