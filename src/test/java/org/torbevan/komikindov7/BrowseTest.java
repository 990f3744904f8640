package org.torbevan.komikindov7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.Activity.ActivityManga;
import org.torbevan.komikindov7.fragment.FragmentMoreMangaPopuler;
import org.torbevan.komikindov7.ui.genre.list_genre_result.GenreResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTestBase {

    // the text of view `id` in every row, scrolling the list to each row as a user would
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition is null for a row that is not laid out, so each row
            // is scrolled to and the looper idled first.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    // taps the home screen's type tile at `index` and opens the ActivityManga it starts
    static RecyclerView openTile(MainActivity main, int index) {
        RecyclerView tiles = main.findViewById(R.id.rcltype);
        // A child index equals the adapter position only while the tile list is unscrolled.
        tiles.getChildAt(index).findViewById(R.id.lnrparent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityManga activity = Robolectric.buildActivity(ActivityManga.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rclviewmore);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    // the network goes down (every request meets a refused connection) or comes back
    static void offline(boolean down) {
        // Port 1 on loopback normally has no listener, so every plain-http request sent through
        // this proxy is refused. Emptying http.nonProxyHosts makes local hosts use the proxy too,
        // since the JDK's default list exempts localhost. The properties are JVM-wide, and
        // clearing them also drops any value set before.
        for (String[] p : new String[][] {{"http.proxyHost", "127.0.0.1"}, {"http.proxyPort", "1"}, {"http.nonProxyHosts", ""}}) {
            if (down) System.setProperty(p[0], p[1]); else System.clearProperty(p[0]);
        }
    }

    // runs `ask` and waits till `changes` answers told the list's adapter of new data, or a toast showed
    static void answered(RecyclerView list, int changes, Runnable ask) {
        int toasts = ShadowToast.shownToastCount();
        AtomicInteger changed = new AtomicInteger();
        // Registered before `ask` runs, so a change made during `ask` is counted. Only onChanged
        // is counted, so item-range notifications such as notifyItemInserted do not end the wait.
        // The observer is never unregistered.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.incrementAndGet();
            }
        });
        ask.run();
        // A new toast also ends the wait, so a failed page returns here too. Callers tell the two
        // apart by the toast count.
        waitFor(() -> changed.get() >= changes || ShadowToast.shownToastCount() > toasts);
    }

    // scrolls the list from its top to its end as a user would, and waits till the page it asks for is answered
    static void scrollToEnd(RecyclerView list) {
        answered(list, 1, () -> {
            // Starting from the top makes the scroll to the end a real movement, so a scroll
            // listener fires even when the list already ended on its last row.
            list.scrollToPosition(0);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // On an empty list this position is -1.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        });
    }

    // a page asked for with the network down fails with a toast; once it is back, the next scroll asks again
    static void nextScrollAfterAFailedPageLoads(RecyclerView list) {
        int toasts = ShadowToast.shownToastCount();
        offline(true);
        try {
            scrollToEnd(list);
        } finally {
            offline(false);
        }
        // Exactly one failure toast for the one page asked for. A second toast would mean the
        // failed page was asked for again while still offline.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // With the network back, the page that failed must be asked for again and answered.
        scrollToEnd(list);
    }

    // the fragment in `container` loses its view and gets a new one (returned), as when it comes back from the back stack
    static View reattach(FragmentActivity activity, int container) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow runs each transaction at once: detach destroys the view, attach makes a new
        // one. requireView throws if none exists.
        fragments.beginTransaction().detach(fragments.findFragmentById(container)).commitNow();
        fragments.beginTransaction().attach(fragments.findFragmentById(container)).commitNow();
        return fragments.findFragmentById(container).requireView();
    }

    @Test
    public void homeShowsLatestTitlesAndTypeTiles() {
        long threads = volleyThreads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.rclterbaru);
        waitFor(() -> latest.getChildCount() == 5);
        // Measured as a difference from the count taken before the activity, so threads left by
        // earlier tests do not count.
        assertTrue(volleyThreads() - threads <= 4);
        // its view made again shows each title once
        RecyclerView again = reattach(main, R.id.nav_host_fragment).findViewById(R.id.rclterbaru);
        // Waits for up to three adapter changes after the view is made again, so rows added twice
        // by a reload would show before the count is checked.
        answered(again, 3, () -> { });
        assertEquals(5, again.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Solo Raid", "Kultivator Abadi", "Pedang Bayangan", "Cinta di Kantor", "Raja Sihir Kecil"),
                rows(again, R.id.name));
        assertEquals(Arrays.asList("Manga", "Manhua", "Manhwa", "Berwarna", "Hitam Putih"),
                rows(main.findViewById(R.id.rcltype), R.id.genre));
    }

    @Test
    public void manhwaTileListsOnlyManhwa() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTile(main, 2);
        assertEquals(Arrays.asList("Solo Raid", "Cinta di Kantor", "Pemburu Menara", "Ksatria Terakhir"), rows(list, R.id.name));
        assertEquals(Arrays.asList("Manhwa", "Manhwa", "Manhwa", "Manhwa"), rows(list, R.id.type));
    }

    @Test
    public void colourisedTileListsOnlyColourisedTitlesPageByPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTile(main, 3);
        assertEquals("Komik Berwarna", ((TextView) ((View) list.getParent()).findViewById(R.id.title)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        // scrolling to the end loads the next page
        list.smoothScrollToPosition(4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("Solo Raid", "Kultivator Abadi", "Cinta di Kantor", "Raja Sihir Kecil", "Detektif Senja",
                "Pemburu Menara", "Tabib Istana", "Ksatria Terakhir"), rows(list, R.id.name));
        // 8 of 8 rows means every title in both pages is colourised.
        assertEquals(8, Collections.frequency(rows(list, R.id.typecolor), "Berwarna"));
    }

    @Test
    public void typeListsAndLatestListPageOnAfterAFailedPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tile 3 is paged in colourisedTileListsOnlyColourisedTitlesPageByPage.
        for (int tile : new int[] {0, 1, 2, 4}) {
            long threads = volleyThreads();
            RecyclerView list = openTile(main, tile);
            nextScrollAfterAFailedPageLoads(list);
            assertTrue(volleyThreads() - threads <= 4);
            // its view made again after paging shows the first page again
            RecyclerView again = reattach((ActivityManga) list.getContext(), R.id.fragmentmore).findViewById(R.id.rclviewmore);
            // 4 is the first page's size for each of these tiles. A count above it would mean
            // paged rows survived the new view.
            waitFor(() -> again.getAdapter().getItemCount() == 4);
        }
        long threads = volleyThreads();
        main.findViewById(R.id.more).performClick();
        FragmentMoreMangaPopuler more = Robolectric.buildActivity(FragmentMoreMangaPopuler.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = more.findViewById(R.id.rclviewmore);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        nextScrollAfterAFailedPageLoads(list);
        // 10 = 5 from the first page plus 5 from the second, added once despite the failed
        // attempt.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(volleyThreads() - threads <= 4);
    }

    @Test
    public void genreListsOnlyTitlesOfThatGenre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_genre).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView genres = main.findViewById(R.id.rclgenre);
        genres.scrollToPosition(10);
        shadowOf(getMainLooper()).idle();
        TextView martialArts = genres.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.genre);
        assertEquals("Martial Arts", martialArts.getText().toString());
        genres.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.lnrparent).performClick();
        GenreResult result = Robolectric.buildActivity(GenreResult.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = result.findViewById(R.id.genre_result);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Kultivator Abadi", "Pendekar Gunung"), rows(list, R.id.name));
        for (String genre : rows(list, R.id.genre)) {
            assertTrue(genre.contains("Martial Arts"));
        }
        // Action fills two pages: a failed second page is asked for again on the next scroll
        genres.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        genres.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnrparent).performClick();
        long threads = volleyThreads();
        RecyclerView action = Robolectric.buildActivity(GenreResult.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.genre_result);
        waitFor(() -> action.getAdapter().getItemCount() == 5);
        nextScrollAfterAFailedPageLoads(action);
        // Index 5 is the first row after the first page of 5.
        assertEquals("Pendekar Gunung", rows(action, R.id.name).get(5));
        assertTrue(volleyThreads() - threads <= 4);
    }

    @Test
    public void azListNarrowsAsAWordIsTyped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_list).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rcllist);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Cinta di Kantor", rows(list, R.id.list_manga_title).get(0));
        assertEquals("Tabib Istana", rows(list, R.id.list_manga_title).get(11));
        EditText search = main.findViewById(R.id.search);
        // Lower-case "pe" matches titles starting "Pe", so the match ignores case.
        search.setText("pe");
        assertEquals(Arrays.asList("Pedang Bayangan", "Pemburu Menara", "Pendekar Gunung"), rows(list, R.id.text));
        search.setText("pen");
        assertEquals(Arrays.asList("Pendekar Gunung"), rows(list, R.id.text));
        // Cleared before the view is made again, so the reloaded list is not filtered.
        search.setText("");
        // its view made again lists each title once
        RecyclerView again = reattach(main, R.id.nav_host_fragment).findViewById(R.id.rcllist);
        answered(again, 1, () -> { });
        assertEquals(12, again.getAdapter().getItemCount());
        // the tab left stops its requests: opening it twice more adds no threads
        long threads = volleyThreads();
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.navigation_histori).performClick();
            main.findViewById(R.id.navigation_list).performClick();
            shadowOf(getMainLooper()).idle();
        }
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    public void azGridOpensATitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_list).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.toggle).performClick();
        GridView grid = main.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        // getView with a null convertView builds a fresh row for position 1, outside the grid's
        // layout. Its click listener is still the adapter's.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imagepage).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals("Dapur Sekolah", post.getStringExtra("title"));
        // This only checks that the title's screen opens from this intent without throwing.
        Robolectric.buildActivity(SinglePost.class, post).setup();
    }
}
