/*
 * Drives the history tab end to end. Titles are read in ResultChapterId through SinglePost's read
 * card. MainActivity's history tab is then checked for order, row text, reopening at the last
 * chapter, deleting one title from the row menu, and deleting all through a confirm dialog.
 * Progress in the reader is detected through the page-image path in the data its WebView last
 * loaded. Each delete is also checked by counting rows in the history table.
 */
package org.torbevan.komikindov7.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torbevan.komikindov7.MainActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ServerTestBase;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;

@RunWith(RobolectricTestRunner.class)
public class FragmentHistoriTest extends ServerTestBase {

    /**
     * Robolectric keeps only the last loadData call; before any call there is none, so "" is
     * returned and contains() stays false.
     */
    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadData() == null ? "" : shadowOf(web).getLastLoadData().data;
    }

    /**
     * Starts the reader from the intent that the previous screen launched, then waits until its
     * WebView shows page, a path such as /img/solo-raid/1/1.jpg.
     */
    private static ResultChapterId reader(Intent intent, String page) {
        ResultChapterId reader = Robolectric.buildActivity(ResultChapterId.class, intent).setup().get();
        WebView web = reader.findViewById(R.id.webView);
        waitFor(() -> loaded(web).contains(page));
        return reader;
    }

    // "Baca" on the title's detail screen in scroll mode (picked in the first visit's popup), then "next" as often as asked
    private static void read(String slug, String title, int next) {
        SinglePost post = openTitle(slug, title);
        // The latest popup may belong to an earlier screen, so it is clicked only while it is
        // still showing.
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (modes != null && modes.isShowing()) {
            modes.getContentView().findViewById(R.id.modescroll).performClick();
        }
        post.findViewById(R.id.card_readnow).performClick();
        ResultChapterId reader = reader(shadowOf(post).getNextStartedActivity(), "/img/" + slug + "/1/1.jpg");
        // With next = 1, the loop clicks once and waits for /img/<slug>/2/1.jpg, so chapter 2 is
        // the last one read.
        for (int i = 1; i <= next; i++) {
            reader.findViewById(R.id.lnr_next).performClick();
            WebView web = reader.findViewById(R.id.webView);
            String page = "/img/" + slug + "/" + (i + 1) + "/1.jpg";
            waitFor(() -> loaded(web).contains(page));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsReadTitlesNewestFirstOpensAndDeletesThem() throws Exception {
        // no history: no delete card
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        empty.findViewById(R.id.navigation_histori).performClick();
        waitFor(() -> empty.findViewById(R.id.delete) != null);
        assertFalse(empty.findViewById(R.id.delete).isShown());

        read("solo-raid", "Solo Raid", 0);
        // The pause puts the two reads more than a second apart, so their stored times differ and
        // Pedang Bayangan is strictly the newer.
        Thread.sleep(1100);
        read("pedang-bayangan", "Pedang Bayangan", 1);

        // A new MainActivity loads the history tab from the database after both reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_histori).performClick();
        waitFor(() -> main.findViewById(R.id.list_manga) != null);
        RecyclerView list = main.findViewById(R.id.list_manga);
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("Pedang Bayangan", text(first, R.id.list_manga_title));
        assertEquals("Manga", text(first, R.id.type));
        // "Ch 2" comes from the single next click in the second read.
        assertEquals("Terakhir di baca Ch 2", text(first, R.id.chapter));

        // a tap opens the reader at the chapter last read
        first.findViewById(R.id.cardview_result_list_manga).performClick();
        // The tap must reopen the reader on chapter 2, the page where the second read ended.
        reader(shadowOf(main).getNextStartedActivity(), "/img/pedang-bayangan/2/1.jpg");

        // the row menu's delete removes that title
        list.getChildAt(1).findViewById(R.id.menu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> menu.getAdapter() != null);
        // Menu position 0 is delete. The second row in newest-first order is Solo Raid, so one
        // history row remains.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHandler(main).getReadableDatabase(), "history"));

        // the delete card asks first, then empties the list
        main.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlthomehistory).getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(main).getReadableDatabase(), "history"));
    }
}
