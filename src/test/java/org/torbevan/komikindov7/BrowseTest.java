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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.Activity.ActivityManga;
import org.torbevan.komikindov7.ui.genre.list_genre_result.GenreResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTestBase {

    // the text of view `id` in every row, scrolling the list to each row as a user would
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    // taps the home screen's type tile at `index` and opens the ActivityManga it starts
    static RecyclerView openTile(MainActivity main, int index) {
        RecyclerView tiles = main.findViewById(R.id.rcltype);
        tiles.getChildAt(index).findViewById(R.id.lnrparent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityManga activity = Robolectric.buildActivity(ActivityManga.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rclviewmore);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void homeShowsLatestTitlesAndTypeTiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = main.findViewById(R.id.rclterbaru);
        waitFor(() -> latest.getChildCount() == 5);
        assertEquals(Arrays.asList("Solo Raid", "Kultivator Abadi", "Pedang Bayangan", "Cinta di Kantor", "Raja Sihir Kecil"),
                rows(latest, R.id.name));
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
        assertEquals(8, Collections.frequency(rows(list, R.id.typecolor), "Berwarna"));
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
    }

    @Test
    public void genreAsksForAFailedPageAgainOnTheNextScroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_genre).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView genres = main.findViewById(R.id.rclgenre);
        View action = genres.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Action", ((TextView) action.findViewById(R.id.genre)).getText().toString());
        action.findViewById(R.id.lnrparent).performClick();
        long threads = volleyThreads();
        GenreResult result = Robolectric.buildActivity(GenreResult.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = result.findViewById(R.id.genre_result);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // the next page's first try fails
        Field url = GenreResult.class.getDeclaredField("JSON_URL_GENRE");
        url.setAccessible(true);
        url.set(result, flakyServer(0) + "komik?genre=");
        list.smoothScrollToPosition(4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "Server Maintance. Silahkan coba lagi nanti !".equals(ShadowToast.getTextOfLatestToast()));
        list.smoothScrollToPosition(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.smoothScrollToPosition(4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Pendekar Gunung", rows(list, R.id.name).get(5));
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
        search.setText("pe");
        assertEquals(Arrays.asList("Pedang Bayangan", "Pemburu Menara", "Pendekar Gunung"), rows(list, R.id.text));
        search.setText("pen");
        assertEquals(Arrays.asList("Pendekar Gunung"), rows(list, R.id.text));
    }

    @Test
    public void azGridOpensATitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_list).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.toggle).performClick();
        GridView grid = main.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imagepage).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals("Dapur Sekolah", post.getStringExtra("title"));
        Robolectric.buildActivity(SinglePost.class, post).setup();
    }
}
