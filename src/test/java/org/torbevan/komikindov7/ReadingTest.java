/*
 * Tests a title's detail screen, SinglePost, and the reading screens it opens, by building each
 * activity from the intent the previous one started. openDetail launches SinglePost with the
 * extras a list sends and keeps its controller in detail, so tests can pause and resume it. follow
 * asserts the class of the next started intent and then builds that screen, so each step is a tap
 * followed by follow. history and favorites query the app's SQLite tables directly to see what
 * taps wrote, and loaded reads the last HTML given to a WebView. threads finds the timer threads a
 * reader starts, so a test can check that they end.
 */
package org.torbevan.komikindov7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;
import org.torbevan.komikindov7.Activity.BacaDariSampingActivity;
import org.torbevan.komikindov7.Activity.BottomSheetResultChapterId;
import org.torbevan.komikindov7.Activity.DownloadChapter;
import org.torbevan.komikindov7.Activity.ListChapterAllActivity;
import org.torbevan.komikindov7.Activity.ModeSliderActivity;
import org.torbevan.komikindov7.Activity.SettingAutoScrollActivity;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;
import org.torbevan.komikindov7.tester.ImageDisplay;
import org.torbevan.komikindov7.ui.genre.list_genre_result.GenreResult;
import org.torbevan.komikindov7.utils.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

// a title's detail screen and the three readers, opened as a list opens them
@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends ServerTestBase {

    /**
     * Replaced on every openDetail call; a test that opens a second detail must keep the first
     * controller itself.
     */
    private ActivityController<SinglePost> detail;

    // SinglePost with the extras every list sends; waits for its chapters
    private SinglePost openDetail(String slug, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.BASE + "komik/" + slug)
                .putExtra("urlimage", Config.BASE + "img/" + slug + "/cover.jpg")
                .putExtra("title", title);
        detail = Robolectric.buildActivity(SinglePost.class, intent).setup();
        RecyclerView chapters = detail.get().findViewById(R.id.recycler_chapter);
        // The chapter list gets its adapter only once it is filled, so this wait marks the
        // detail's data as loaded.
        waitFor(() -> chapters.getAdapter() != null);
        return detail.get();
    }

    // the first visit's popup: pick a reading mode
    private static void pickMode(int id) {
        // Clicks inside whichever popup the application showed last, so the mode popup must be the
        // most recent one when this runs.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting the component first makes a wrong destination fail with both class names. If
        // nothing was started, next is null and the test fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String[] history(String title) {
        Cursor c = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT chapter, url FROM history WHERE title = ?", new String[]{title});
        // Null when the title has no history row; with several rows, only the first is read.
        String[] row = c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        c.close();
        return row;
    }

    private static int favorites(String title) {
        Cursor c = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM favorit WHERE title = ?", new String[]{title});
        // Returns the number of matching rows, so 1 after the first heart tap also shows no
        // duplicate row was added.
        int n = c.getCount();
        c.close();
        return n;
    }

    // live threads of one class (java.util.TimerThread) started since `before`
    private static Set<Thread> threads(String kind, Set<Thread> before) {
        // getAllStackTraces gives a snapshot of live threads. Matching the exact class name and
        // removing the before set leaves only threads started since then. An empty before set
        // returns every live one.
        Set<Thread> live = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals(kind)).collect(Collectors.toSet());
        live.removeAll(before);
        return live;
    }

    private static String loaded(WebView web) {
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        // Returns an empty string while nothing is loaded, so callers' contains checks keep
        // waiting instead of throwing.
        return data == null ? "" : data.data;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    // the scroll reader opened by "Baca" on the first visit, after picking scroll mode
    private ResultChapterId readScroll(String slug, String title) {
        SinglePost post = openDetail(slug, title);
        pickMode(R.id.modescroll);
        post.findViewById(R.id.card_readnow).performClick();
        return follow(post, ResultChapterId.class);
    }

    @Test
    public void detailShowsTheTitleItsGenresOpenResultsAndTheHeartKeepsOneFavorite() {
        SinglePost post = openDetail("solo-raid", "Solo Raid");
        assertTrue(text(post.getWindow().getDecorView(), R.id.sinopsis).startsWith("Seorang pemburu lemah"));
        assertEquals("Action", text(post.getWindow().getDecorView(), R.id.genre1));
        assertEquals("Park Jin", text(post.getWindow().getDecorView(), R.id.Txtauthor));
        // Three rows are expected on the detail screen for this title.
        assertEquals(3, ((RecyclerView) post.findViewById(R.id.recycler_chapter)).getAdapter().getItemCount());
        post.findViewById(R.id.genre1).performClick();
        Intent genre = shadowOf(post).getNextStartedActivity();
        assertEquals(GenreResult.class.getName(), genre.getComponent().getClassName());
        assertEquals("Action", genre.getStringExtra("genre"));

        // The same button adds on the first tap and removes on the second, leaving 1 and then 0
        // rows.
        post.findViewById(R.id.favorit_button).performClick();
        assertEquals(1, favorites("Solo Raid"));
        post.findViewById(R.id.favorit_button).performClick();
        assertEquals(0, favorites("Solo Raid"));

        // the mode picked in the first visit's popup is the reader the drawn chapter rows open
        pickMode(R.id.modescroll);
        // Idling lets the chapter rows lay out after the popup click, so getChildAt(0) returns a
        // drawn row.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) post.findViewById(R.id.recycler_chapter)).getChildAt(0).performClick();
        assertEquals(ResultChapterId.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bacaInScrollModeLoadsChapterOneAndNextMovesTheHistoryRow() {
        SinglePost post = openDetail("solo-raid", "Solo Raid");
        pickMode(R.id.modescroll);
        post.findViewById(R.id.card_readnow).performClick();
        // The history row is written by the Baca tap itself, before the reader is built.
        assertArrayEquals(new String[]{"1", Config.BASE + "chapter/solo-raid/1"}, history("Solo Raid"));
        long dispatchers = volleyThreads();
        ResultChapterId reader = follow(post, ResultChapterId.class);
        WebView web = reader.findViewById(R.id.webView);
        // The reader puts the chapter's page images into HTML loaded into the WebView; seeing page
        // 4 shows chapter 1's markup arrived.
        waitFor(() -> loaded(web).contains("/img/solo-raid/1/4.jpg"));
        assertEquals("Chapter 1", text(reader.getWindow().getDecorView(), R.id.txt_chapter));

        reader.findViewById(R.id.lnr_next).performClick();
        waitFor(() -> loaded(web).contains("/img/solo-raid/2/3.jpg"));
        assertEquals("Chapter 2", text(reader.getWindow().getDecorView(), R.id.txt_chapter));
        // Moving to chapter 2 updates the title's single history row instead of adding a second
        // one.
        assertArrayEquals(new String[]{"2", Config.BASE + "chapter/solo-raid/2"}, history("Solo Raid"));
        // both chapters came through one request queue
        assertTrue(volleyThreads() - dispatchers <= 4);

        // back on the detail screen: "Lanjutkan Baca" opens the chapter last read
        detail.pause().resume();
        // Pause and resume make the detail re-read history, which turns the button label to
        // "Lanjutkan Baca".
        assertEquals("Lanjutkan Baca", text(detail.get().getWindow().getDecorView(), R.id.txt_readnow));
        detail.get().findViewById(R.id.card_readnow).performClick();
        assertEquals(Config.BASE + "chapter/solo-raid/2", shadowOf(detail.get()).getNextStartedActivity().getStringExtra("urlchapter"));
    }

    @Test
    public void theReadersBarOpensTheBottomSheetWhoseNextMovesOn() {
        ResultChapterId reader = readScroll("solo-raid", "Solo Raid");
        WebView web = reader.findViewById(R.id.webView);
        waitFor(() -> loaded(web).contains("/img/solo-raid/1/1.jpg"));
        reader.findViewById(R.id.rlthome).performClick();
        // Idling commits the fragment transaction the bar's click started, so the sheet can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((BottomSheetResultChapterId) reader.getSupportFragmentManager().findFragmentByTag("bottomsheet")).getView();
        assertEquals("Solo Raid", text(sheet, R.id.title));
        assertEquals("Chapter 1", text(sheet, R.id.txt_chapter));
        // On chapter 1 the sheet hides its previous button.
        assertEquals(View.GONE, sheet.findViewById(R.id.prev).getVisibility());

        sheet.findViewById(R.id.next).performClick();
        waitFor(() -> loaded(web).contains("/img/solo-raid/2/1.jpg"));
        // After one move forward through the sheet, the "count" entry in "limit_ads" is expected
        // to read 2.
        assertEquals(2, reader.getSharedPreferences("limit_ads", 0).getInt("count", -1));
    }

    @Test
    public void slideReaderShowsChapterOnePagesOneByOne() {
        SinglePost post = openDetail("pedang-bayangan", "Pedang Bayangan");
        pickMode(R.id.modeslide);
        post.findViewById(R.id.card_readnow).performClick();
        ModeSliderActivity reader = follow(post, ModeSliderActivity.class);
        RecyclerView pages = reader.findViewById(R.id.listimage);
        waitFor(() -> pages.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pages.getAdapter().getItemCount());
        // One child means the slide reader shows a single page at a time.
        assertEquals(1, pages.getChildCount());
        assertEquals("1 / 3", text(pages.getChildAt(0), R.id.txttitleslider));
        // scrollToPosition only requests a layout; the idle runs it, and child 0 is then the
        // second page.
        pages.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", text(pages.getChildAt(0), R.id.txttitleslider));
    }

    @Test
    public void slideReaderCountsChaptersDownAndReadsOnWhenNoAdIsReady() {
        SinglePost post = openDetail("kultivator-abadi", "Kultivator Abadi");
        // No mode is picked here, yet the Baca tap is expected to open the slide reader.
        post.findViewById(R.id.card_readnow).performClick();
        long dispatchers = volleyThreads();
        ModeSliderActivity reader = follow(post, ModeSliderActivity.class);
        TextView chapter = reader.findViewById(R.id.txt_chapter);
        waitFor(() -> chapter.getText().toString().equals("Chapter 1"));
        // Taps next four times, for chapters 2 to 5, waiting for each label before the next tap so
        // one load never overlaps another.
        for (int n = 2; n <= 5; n++) {
            reader.findViewById(R.id.next).performClick();
            String wanted = "Chapter " + n;
            waitFor(() -> chapter.getText().toString().equals(wanted));
        }
        // Unlike the scroll reader's sheet, four moves in this reader leave the counter at 0.
        assertEquals(0, reader.getSharedPreferences("limit_ads", 0).getInt("count", -1));
        assertTrue(volleyThreads() - dispatchers <= 4);
        assertArrayEquals(new String[]{"5", Config.BASE + "chapter/kultivator-abadi/5"}, history("Kultivator Abadi"));
    }

    @Test
    public void previewShowsOneThumbnailPerPageAndATapOpensThatPageSideways() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preview menu item, clicked before the detail opens, makes Baca open the thumbnail
        // screen.
        shadowOf(main).clickMenuItem(R.id.action_preview);
        SinglePost post = openDetail("pedang-bayangan", "Pedang Bayangan");
        post.findViewById(R.id.card_readnow).performClick();
        ImageDisplay preview = follow(post, ImageDisplay.class);
        RecyclerView thumbs = preview.findViewById(R.id.listimage);
        waitFor(() -> thumbs.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, thumbs.getAdapter().getItemCount());

        // Position 1 is the second thumbnail, so the sideways reader opens at "2 / 3" and prev
        // goes back to "1 / 3".
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        BacaDariSampingActivity sideways = follow(preview, BacaDariSampingActivity.class);
        RecyclerView pages = sideways.findViewById(R.id.listiamge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", text(pages.getChildAt(0), R.id.txttitleslider));
        sideways.findViewById(R.id.prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 3", text(pages.getChildAt(0), R.id.txttitleslider));
    }

    @Test
    public void allChaptersSearchLeavesThatChapterAloneAndMarksItReadOnceOpened() {
        SinglePost post = openDetail("kultivator-abadi", "Kultivator Abadi");
        // another title's detail opened on top, then Back: "see all" lists this title's own chapters
        ActivityController<SinglePost> first = detail.pause();
        openDetail("solo-raid", "Solo Raid");
        // Resuming the first stands in for Back; "see all" must still use this title, hence 24
        // chapters and its own URL.
        first.resume();
        post.findViewById(R.id.btn_seeall).performClick();
        ActivityController<ListChapterAllActivity> all = Robolectric.buildActivity(ListChapterAllActivity.class,
                shadowOf(post).getNextStartedActivity()).setup();
        RecyclerView list = all.get().findViewById(R.id.recycler_chapter);
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        ((EditText) all.get().findViewById(R.id.search)).setText("12");
        // Idling lets the search filter publish its result, which leaves only chapter 12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chapter 12", text(list.getChildAt(0), R.id.txt_chapter));

        list.getChildAt(0).performClick();
        assertEquals(Config.BASE + "chapter/kultivator-abadi/12", shadowOf(all.get()).getNextStartedActivity().getStringExtra("urlchapter"));
        // Pause and resume make the list re-read history, so the opened chapter is drawn in the
        // read color.
        all.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.textsudahdibaca),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_chapter)).getCurrentTextColor());

        all.get().findViewById(R.id.download).performClick();
        Intent download = shadowOf(all.get()).getNextStartedActivity();
        assertEquals(DownloadChapter.class.getName(), download.getComponent().getClassName());
        assertEquals("Kultivator Abadi", download.getStringExtra("title"));
    }

    @Test
    public void autoScrollSwitchedOnInItsSettingsScrollsTheReaderByItself() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item is sent straight to onOptionsItemSelected instead of clicking the toolbar.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_autoscroll));
        SettingAutoScrollActivity settings = follow(main, SettingAutoScrollActivity.class);
        settings.findViewById(R.id.switchmodescroll).performClick();
        // the speed bar dragged to its fastest end
        View speed = settings.findViewById(R.id.sb);
        long now = SystemClock.uptimeMillis();
        // A press and release at the bar's last pixel, midway down, set it to its far end; the
        // stored speed is then 2.
        speed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, speed.getWidth() - 1, speed.getHeight() / 2f, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, speed.getWidth() - 1, speed.getHeight() / 2f, 0));
        assertEquals(2, settings.getSharedPreferences("autoscrollspeed", 0).getInt("speed", -1));

        // An empty before set captures every timer thread already alive, which becomes the
        // baseline for the reader's timers.
        Set<Thread> timers = threads("java.util.TimerThread", new HashSet<>());
        ResultChapterId reader = readScroll("solo-raid", "Solo Raid");
        WebView web = reader.findViewById(R.id.webView);
        // A scroll offset above 0 shows the timer is scrolling the page.
        waitFor(() -> web.getScrollY() > 0);
        // after "Berikutnya" one task scrolls, and a touch stops it
        reader.findViewById(R.id.lnr_next).performClick();
        waitFor(() -> loaded(web).contains("/img/solo-raid/2/1.jpg"));
        web.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The sleep gives any timer thread time to post scroll steps, and the idle runs them on
        // the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        web.scrollTo(0, 0);
        // After resetting to the top, a second wait and idle would move the page again if any task
        // still scrolled; 0 shows the touch stopped them.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, web.getScrollY());
        // leaving the reader ends its timer
        Set<Thread> readers = threads("java.util.TimerThread", timers);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(reader);
        waitFor(() -> readers.stream().noneMatch(Thread::isAlive));
    }
}
