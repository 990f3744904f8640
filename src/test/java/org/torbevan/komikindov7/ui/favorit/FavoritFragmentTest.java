/*
 * Covers the favourites tab. Three titles are added through their detail screens' favourite
 * button. MainActivity's grid is then checked for update marks and order, the spinner's sort
 * orders, opening a title, and multi-select delete through the action mode. Rows are read by
 * asking the adapter for items and new views, not from the children the grid has laid out.
 */
package org.torbevan.komikindov7.ui.favorit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torbevan.komikindov7.MainActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ServerTestBase;
import org.torbevan.komikindov7.database.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class FavoritFragmentTest extends ServerTestBase {

    /**
     * Opens the title's SinglePost, waits for its detail, then taps favourite once.
     */
    public static void favourite(String title, String slug) {
        openTitle(slug, title).findViewById(R.id.favorit_button).performClick();
    }

    private static String titles(GridView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            b.append(((ArrayFavorit) grid.getAdapter().getItem(i)).getTitle()).append(';');
        }
        return b.toString();
    }

    private static View item(GridView grid, int position) {
        // A null convertView makes the adapter build a new row for position, so its mark and click
        // listener can be read without grid layout.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void listsSortsMarksOpensAndDeletesFavourites() {
        favourite("Solo Raid", "solo-raid");
        favourite("Dapur Sekolah", "dapur-sekolah");
        favourite("Pedang Bayangan", "pedang-bayangan");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_favorit).performClick();
        waitFor(() -> activity.findViewById(R.id.gridview) != null);
        GridView grid = activity.findViewById(R.id.gridview);
        // Three items can be present before loading ends. Waiting for rltloading to be GONE as
        // well keeps the order check below from running too early.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                && activity.findViewById(R.id.rltloading).getVisibility() == View.GONE);
        // the server names Solo Raid and Pedang Bayangan as updated; they come first, marked
        // (in either order: their update times may fall in two different seconds)
        assertTrue(titles(grid).matches("(Solo Raid;Pedang Bayangan|Pedang Bayangan;Solo Raid);Dapur Sekolah;"));
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.up).getVisibility());
        assertEquals(View.GONE, item(grid, 2).findViewById(R.id.up).getVisibility());

        Spinner spinner = activity.findViewById(R.id.spinner);
        // As the expected strings show, position 1 gives alphabetical order and position 2 reverse
        // alphabetical order.
        spinner.setSelection(1);
        waitFor(() -> titles(grid).equals("Dapur Sekolah;Pedang Bayangan;Solo Raid;"));
        spinner.setSelection(2);
        waitFor(() -> titles(grid).equals("Solo Raid;Pedang Bayangan;Dapur Sekolah;"));

        // In reverse alphabetical order, row 1 is Pedang Bayangan, and its title travels as the
        // started intent's "title" extra.
        item(grid, 1).findViewById(R.id.lyt_parent).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Pedang Bayangan", opened.getStringExtra("title"));

        // The long press starts selection with row 0 (Solo Raid). The plain click then adds row 2
        // (Dapur Sekolah) to the selection, so delete leaves only Pedang Bayangan.
        item(grid, 0).findViewById(R.id.lyt_parent).performLongClick();
        item(grid, 2).findViewById(R.id.lyt_parent).performClick();
        FavoritFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("Pedang Bayangan;", titles(grid));
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHandler(activity).getReadableDatabase(), "favorit"));
    }
}
