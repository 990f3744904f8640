package org.torbevan.komikindov7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.Activity.DownloadChapter;
import org.torbevan.komikindov7.Activity.DownloadsChapterActivity;
import org.torbevan.komikindov7.Activity.ProgressUnduhan;
import org.torbevan.komikindov7.Activity.ResultDownloadActivity;
import org.torbevan.komikindov7.Activity.ListChapterAllActivity;
import org.torbevan.komikindov7.Array.DataHolder;
import org.torbevan.komikindov7.utils.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // downloadQueue is static and outlives a test in the same JVM. Clearing it keeps one
        // test's chapters out of the next.
        DataHolder.downloadQueue.clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickingTwoChaptersDownloadsTheirPagesIntoTheTitleFolder() throws Exception {
        long dispatchers = volleyThreads();
        ProgressUnduhan progress = download("Pedang Bayangan", "pedang-bayangan", "1", "2");
        // one request queue for the chapter list and one for the progress screen, not one per chapter
        assertTrue(volleyThreads() - dispatchers <= 8);
        RecyclerView rows = progress.findViewById(R.id.rclview);
        assertEquals("Pedang Bayangan Chapter 2 4 / 4 Selesai", rowText(rows.getChildAt(0)));
        assertEquals("Pedang Bayangan Chapter 1 3 / 3 Selesai", rowText(rows.getChildAt(1)));
        // a finished row's status is no "remove from queue" button
        rows.getChildAt(0).findViewById(R.id.txt_progress).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertPages("Pedang Bayangan", "pedang-bayangan", "1", 3);
        assertPages("Pedang Bayangan", "pedang-bayangan", "2", 4);

        progress.findViewById(R.id.clear).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void clearingFinishedRowsDuringADownloadKeepsEachChapterInItsRow() throws Exception {
        download("Pedang Bayangan", "pedang-bayangan", "1");
        DownloadChapter pick = pick("Pedang Bayangan", "pedang-bayangan", "2", "3");
        pick.findViewById(R.id.download).performClick();
        // the screen made and its first chapter's request sent, clear is tapped before the answer is read
        ActivityController<ProgressUnduhan> controller = Robolectric.buildActivity(ProgressUnduhan.class, shadowOf(pick).getNextStartedActivity()).create();
        // Gives the first chapter's request time to reach the server before clear is tapped.
        Thread.sleep(500);
        controller.get().findViewById(R.id.clear).performClick();
        RecyclerView rows = controller.start().postCreate(null).resume().visible().get().findViewById(R.id.rclview);
        // Chapter 1's finished row, from the earlier download, is cleared. Only chapters 3 (12
        // pages) and 2 (4 pages) remain, newest first.
        waitFor(() -> rows.getChildCount() == 2 && rowText(rows.getChildAt(0)).equals("Pedang Bayangan Chapter 3 12 / 12 Selesai")
                && rowText(rows.getChildAt(1)).equals("Pedang Bayangan Chapter 2 4 / 4 Selesai"));
        assertTrue(torbevan("/Pedang Bayangan/2/3.jpg").exists());
    }

    @Test
    public void aPageThatFailsPutsItsChapterBackInTheQueueAndTheNextOneStillDownloads() throws Exception {
        // A directory named 0.jpg stops page 0 of chapter 2 from being written, so that chapter
        // fails while chapter 1 does not.
        torbevan("/Detektif Senja/2/0.jpg").mkdirs();
        DownloadChapter pick = pick("Detektif Senja", "detektif-senja", "1", "2");
        pick.findViewById(R.id.download).performClick();
        ActivityController<ProgressUnduhan> controller = Robolectric.buildActivity(ProgressUnduhan.class, shadowOf(pick).getNextStartedActivity()).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rclview);
        // "Download Start", then the failed page twice: again when the queue comes back to the chapter
        waitFor(() -> rows.getChildCount() == 2 && rowText(rows.getChildAt(0)).equals("Detektif Senja Chapter 2 0 / 2 Hapus Antrian")
                && rowText(rows.getChildAt(1)).endsWith("Selesai") && ShadowToast.shownToastCount() == 3);
        assertPages("Detektif Senja", "detektif-senja", "1", 3);

        // the screen gone, its receiver is no longer registered
        controller.pause().stop().destroy();
        // Both fields are private and read by reflection, so renaming either breaks this check.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        Field receiver = ProgressUnduhan.class.getDeclaredField("broadcastReceiver");
        receiver.setAccessible(true);
        assertFalse(((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app))).containsKey(receiver.get(controller.get())));
    }

    @Test
    public void downloadTappedAfterTheChapterListFailedStartsNothing() {
        // A path the server has no chapter list for, so loading fails with a toast before download
        // is tapped.
        SinglePost.JSON_URL_CHAPTER = Config.BASE + "none";
        DownloadChapter pick = Robolectric.buildActivity(DownloadChapter.class,
                new Intent(app, DownloadChapter.class).putExtra("title", "Solo Raid")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        pick.findViewById(R.id.download).performClick();
        assertNull(shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void pickingMoreThanTwentyChaptersShowsTheLimitAndDownloadsNothing() {
        // Chapters "1" to "21", one past the limit of 20.
        String[] chapters = new String[21];
        for (int i = 0; i < 21; i++) {
            chapters[i] = String.valueOf(i + 1);
        }
        DownloadChapter pick = pick("Kultivator Abadi", "kultivator-abadi", chapters);
        pick.findViewById(R.id.download).performClick();
        assertEquals("Maksimal 20 chapter, ya Kak.. :D", ((TextView) pick.findViewById(R.id.select_all)).getText().toString());
        assertNull(shadowOf(pick).getNextStartedActivity());
        assertTrue(DataHolder.downloadQueue.isEmpty());
        // Not even the root download folder may be made.
        assertFalse(torbevan("").exists());
    }

    @Test
    public void oneChapterDownloadButtonFetchesItsPagesAndMarksItDownloaded() throws Exception {
        View button = chapterRow("Solo Raid", "solo-raid", "2").findViewById(R.id.download);
        button.performClick();
        waitFor(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.ic_success);
        assertPages("Solo Raid", "solo-raid", "2", 3);

        // the list opened again still shows the chapter as downloaded
        View again = chapterRow("Solo Raid", "solo-raid", "2").findViewById(R.id.download);
        assertEquals(R.drawable.ic_success, shadowOf(again.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailedChapterDownloadIsNotMarkedDownloaded() throws Exception {
        // A plain file at the title's path means no title folder can be made there, so the
        // chapter's download fails.
        torbevan("").mkdirs();
        assertTrue(torbevan("/Solo Raid").createNewFile()); // no folder can be made for the title
        View button = chapterRow("Solo Raid", "solo-raid", "2").findViewById(R.id.download);
        button.performClick();
        // The button shows again once the attempt ends, and it must still carry the arrow, not the
        // success mark.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_arrow, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unduhanListsTheTitleItsChaptersAndReadsPagesInOrder() throws Exception {
        download("Pedang Bayangan", "pedang-bayangan", "1", "3");

        RecyclerView titles = unduhan().findViewById(R.id.rclview);
        assertEquals("[Pedang Bayangan]", rowTitles(titles));
        DownloadsChapterActivity title = open(titles.getChildAt(0), DownloadsChapterActivity.class);
        RecyclerView chapters = title.findViewById(R.id.rclview);
        assertEquals("[1, 3]", rowTitles(chapters));

        ResultDownloadActivity reader = open(chapters.getChildAt(1), ResultDownloadActivity.class);
        String html = shadowOf((android.webkit.WebView) reader.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile("<img src='([^']*)'>").matcher(html);
        ArrayList<String> pages = new ArrayList<>();
        while (m.find()) {
            pages.add(m.group(1));
        }
        ArrayList<String> expected = new ArrayList<>();
        // Pages 0 to 11 in numeric order, so 10.jpg must follow 9.jpg, not 1.jpg.
        for (int i = 0; i < 12; i++) {
            expected.add(torbevan("/Pedang Bayangan/3/" + i + ".jpg").getPath());
        }
        assertEquals(expected, pages);
    }

    @Test
    public void rowMenuDeleteRemovesTheChapterAndTheTitleFolder() {
        download("Detektif Senja", "detektif-senja", "1", "2");
        DownloadsChapterActivity unduhan = unduhan();
        RecyclerView titles = unduhan.findViewById(R.id.rclview);
        DownloadsChapterActivity title = open(titles.getChildAt(0), DownloadsChapterActivity.class);
        RecyclerView chapters = title.findViewById(R.id.rclview);

        // Row 0 is chapter 1, as the checks below show.
        clickDelete(chapters.getChildAt(0));
        assertFalse(torbevan("/Detektif Senja/1").exists());
        assertTrue(torbevan("/Detektif Senja/2").exists());
        waitFor(() -> rowTitles(chapters).equals("[2]"));

        clickDelete(titles.getChildAt(0));
        assertFalse(torbevan("/Detektif Senja").exists());
        waitFor(() -> titles.getChildCount() == 0);
    }

    // DownloadChapter opened for a title as the chapter list's download action opens it, with the given chapters picked
    private DownloadChapter pick(String title, String slug, String... chapters) {
        SinglePost.JSON_URL_CHAPTER = Config.BASE + "komik/" + slug;
        Intent intent = new Intent(app, DownloadChapter.class).putExtra("title", title);
        DownloadChapter activity = Robolectric.buildActivity(DownloadChapter.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.grid_chapter);
        // Every item must be laid out as a grid child so the loop below can reach and tap each
        // chapter.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (Arrays.asList(chapters).contains(((TextView) item.findViewById(R.id.genre)).getText().toString())) {
                item.performClick();
            }
        }
        return activity;
    }

    // picks the chapters, taps download and waits on ProgressUnduhan until every row is done
    private ProgressUnduhan download(String title, String slug, String... chapters) {
        DownloadChapter pick = pick(title, slug, chapters);
        pick.findViewById(R.id.download).performClick();
        ProgressUnduhan progress = open(shadowOf(pick).getNextStartedActivity(), ProgressUnduhan.class);
        RecyclerView rows = progress.findViewById(R.id.rclview);
        waitFor(() -> {
            if (rows.getChildCount() != chapters.length) {
                return false;
            }
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (!rowText(rows.getChildAt(i)).endsWith("Selesai")) {
                    return false;
                }
            }
            return true;
        });
        return progress;
    }

    private DownloadsChapterActivity unduhan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_unduhan);
        return open(shadowOf(main).getNextStartedActivity(), DownloadsChapterActivity.class);
    }

    // one chapter's row in the all-chapters list, opened from the title's "see all"
    private View chapterRow(String title, String slug, String chapter) {
        SinglePost post = openTitle(slug, title);
        post.findViewById(R.id.btn_seeall).performClick();
        RecyclerView list = open(shadowOf(post).getNextStartedActivity(), ListChapterAllActivity.class).findViewById(R.id.recycler_chapter);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The leading space keeps chapter "2" from matching "12".
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_chapter)).getText().toString().endsWith(" " + chapter)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no chapter " + chapter);
    }

    private <T extends Activity> T open(View row, Class<T> type) {
        row.findViewById(R.id.cardparent).performClick();
        return open(shadowOf((Activity) row.getContext()).getNextStartedActivity(), type);
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        // A null intent, meaning nothing was started, fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    private void clickDelete(View row) {
        row.findViewById(R.id.menu).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        waitFor(() -> menu.getAdapter() != null);
        // Item 0 is taken to be the delete entry.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> true);
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.value123)).getText()
                + " " + ((TextView) row.findViewById(R.id.txt_progress)).getText();
    }

    private static String rowTitles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles.toString();
    }

    private File torbevan(String path) {
        // An empty path gives the root folder that all titles go under.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "torbevan" + path);
    }

    // the chapter folder holds 0.jpg .. (pages-1).jpg, each byte for byte the server's page image
    private void assertPages(String title, String slug, String chapter, int pages) throws Exception {
        String[] names = torbevan("/" + title + "/" + chapter).list();
        // Both arrays are sorted the same lexical way, so "10.jpg" before "2.jpg" matches on both
        // sides. The check is of names as a set.
        Arrays.sort(names);
        String[] expected = new String[pages];
        for (int i = 0; i < pages; i++) {
            expected[i] = i + ".jpg";
        }
        Arrays.sort(expected);
        assertArrayEquals(expected, names);
        for (int i = 0; i < pages; i++) {
            byte[] onDisk = Files.readAllBytes(torbevan("/" + title + "/" + chapter + "/" + i + ".jpg").toPath());
            // Server pages are numbered from 1 and files on disk from 0, so 0.jpg is compared with
            // the server's 1.jpg.
            assertArrayEquals(fetch(Config.BASE + "img/" + slug + "/" + chapter + "/" + (i + 1) + ".jpg"), onDisk);
        }
    }

    private static byte[] fetch(String url) throws Exception {
        // A plain http fetch, which offline() would also block. It is only called with the network
        // up.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
