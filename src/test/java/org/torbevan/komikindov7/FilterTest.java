/*
 * Drives the genre filter end to end under Robolectric. openFilter starts MainActivity, follows
 * the filter menu item's intent into ActivityFilter and taps genres in its grid. apply taps the
 * apply card and builds ResultFilterActivity from the intent that tap started. Each screen is
 * built from the intent taken with getNextStartedActivity, so every tap must come before its
 * capture. The tests check the query put in the "url_filter" extra, the titles listed, paging
 * after a failed page, and the no-genre and no-match cases.
 */
package org.torbevan.komikindov7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.Activity.ActivityFilter;
import org.torbevan.komikindov7.Activity.ResultFilterActivity;
import org.torbevan.komikindov7.Array.ArrayFilter;

import org.torbevan.komikindov7.utils.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterTest extends ServerTestBase {

    // opens the filter from the main menu and taps the given genres
    static ActivityFilter openFilter(String... genres) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // Building from the intent that the menu click recorded gives ActivityFilter the same
        // extras a real launch would carry.
        ActivityFilter filter = Robolectric.buildActivity(ActivityFilter.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = filter.findViewById(R.id.gridView);
        for (String genre : genres) {
            // Every grid position is checked for each requested genre, so argument order sets tap
            // order, and a genre absent from the grid is passed over without error.
            for (int i = 0; i < grid.getCount(); i++) {
                if (((ArrayFilter) grid.getItemAtPosition(i)).getGenre().equals(genre)) {
                    // scroll the grid to the genre, then tap it
                    grid.setSelection(i);
                    // Idling the main looper runs the layout that setSelection queued, so row i
                    // becomes an attached child. getChildAt takes a child index, hence the
                    // subtraction: with i = 12 and first visible 10, child 2 is tapped.
                    shadowOf(getMainLooper()).idle();
                    grid.getChildAt(i - grid.getFirstVisiblePosition()).performClick();
                }
            }
        }
        return filter;
    }

    /**
     * Taps the apply card and builds the result screen from the intent that tap started; it needs
     * at least one genre to have been tapped.
     */
    static ResultFilterActivity apply(ActivityFilter filter) {
        filter.findViewById(R.id.cardfilter).performClick();
        return Robolectric.buildActivity(ResultFilterActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
    }

    @Test
    public void twoGenresAndOngoingListExactlyTheMatchingTitles() {
        ActivityFilter filter = openFilter("Action", "Fantasy");
        filter.findViewById(R.id.btn_ongoing).performClick();
        // a tapped genre stays marked when its row is drawn again
        GridView grid = filter.findViewById(R.id.gridView);
        // Passing a null convertView makes the adapter inflate a new row, so the background has to
        // come from the adapter's stored selection and not from the clicked view.
        View action = grid.getAdapter().getView(0, null, grid).findViewById(R.id.lyt_parent);
        // Drawables are compared by ConstantState because each getDrawable call returns its own
        // instance.
        assertEquals(filter.getDrawable(R.drawable.bground_selected).getConstantState(), action.getBackground().getConstantState());
        ResultFilterActivity result = apply(filter);
        // The type is empty because none was chosen, the status comes from the Ongoing button, and
        // each genre gets its own "genre[]=" pair with a trailing "&", in tap order.
        assertEquals(Config.JSON_URL_FILTER + "type=&status=Ongoing&genre[]=Action&genre[]=Fantasy&",
                result.getIntent().getStringExtra("url_filter"));
        RecyclerView list = result.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Solo Raid", "Kultivator Abadi"), BrowseTest.rows(list, R.id.list_manga_title));
        assertEquals("Ongoing", ((TextView) result.findViewById(R.id.txtstatus)).getText().toString());
        assertEquals("Action, Fantasy", ((TextView) result.findViewById(R.id.txtgenre)).getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        ActivityFilter filter = openFilter("Martial Arts");
        filter.findViewById(R.id.cardfilter).performClick();
        Intent intent = shadowOf(filter).getNextStartedActivity();
        // The space in "Martial Arts" is sent as "+", form-style encoding.
        assertEquals(Config.JSON_URL_FILTER + "type=&status=&genre[]=Martial+Arts&", intent.getStringExtra("url_filter"));
        // The extra is replaced before the result screen is built, so that screen queries the
        // Action filter. The assertions below expect five rows on the first page and a sixth once
        // the failed page is retried.
        intent.putExtra("url_filter", Config.JSON_URL_FILTER + "genre[]=Action&");
        long threads = volleyThreads();
        RecyclerView list = Robolectric.buildActivity(ResultFilterActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        BrowseTest.nextScrollAfterAFailedPageLoads(list);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Pendekar Gunung", BrowseTest.rows(list, R.id.list_manga_title).get(5));
        // The count taken before paging may grow by at most four across the first page, the
        // failure and the retry.
        assertTrue(volleyThreads() - threads <= 4);
    }

    @Test
    public void noGenreShowsToastAndNoMatchShowsNoResult() {
        ActivityFilter filter = openFilter();
        filter.findViewById(R.id.cardfilter).performClick();
        assertEquals("Genre -No Selection", ShadowToast.getTextOfLatestToast());
        // With no genre tapped, the apply tap shows the toast and starts nothing, so the queue of
        // started intents is empty.
        assertNull(shadowOf(filter).getNextStartedActivity());

        ResultFilterActivity result = apply(openFilter("Action", "Cooking"));
        TextView noResult = result.findViewById(R.id.txtnoresult);
        // An empty result is shown by making txtnoresult visible. The wait ends on that, not on
        // the adapter, whose count stays 0 either way.
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
