/*
 * Lets the A-Z list's ListMangaAdapter show ArrayResultFilter items by wrapping the list in a
 * read-only AbstractList view. The view converts an item to an ArrayListManga only when asked.
 * Nothing is copied up front, so size and get always reflect the source list, and every get builds
 * a new object.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;

import org.torbevan.komikindov7.Array.ArrayResultFilter;
import org.torbevan.komikindov7.ui.list_manga.ArrayListManga;
import org.torbevan.komikindov7.ui.list_manga.ListMangaAdapter;

import java.util.AbstractList;
import java.util.List;

// the filter's results, shown with the A-Z list's rows
public class ResultFilterAdapter extends ListMangaAdapter {

    public ResultFilterAdapter(final List<ArrayResultFilter> list, Context context) {
        super(new AbstractList<ArrayListManga>() {
            @Override
            public ArrayListManga get(int i) {
                ArrayResultFilter f = list.get(i);
                // The seven result fields are passed straight through in this order, so a new
                // ArrayListManga is created on each call.
                return new ArrayListManga(f.getTitle(), f.getImageurl(), f.getType(), f.getScore(), f.getLinksingle(), f.getChapter(), f.getGenre());
            }

            @Override
            public int size() {
                return list.size();
            }
        }, context);
    }
}
