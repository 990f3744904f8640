/*
 * Checks SinglePost against the content server that ServerTestBase starts. A long title's detail
 * screen must list five chapters, both in its own RecyclerView and in a FragmentChapter added over
 * it. A failed detail request must end in a toast with the loading dialog no longer showing.
 */
package org.torbevan.komikindov7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.fragment.FragmentChapter;
import org.torbevan.komikindov7.utils.Config;

@RunWith(RobolectricTestRunner.class)
public class SinglePostTest extends ServerTestBase {

    @Test
    public void detailOfALongTitleListsOnlyItsFirstFiveChapters() {
        SinglePost activity = openTitle("kultivator-abadi", "Kultivator Abadi");
        RecyclerView chapters = activity.findViewById(R.id.recycler_chapter);
        // Volley answers arrive later on the main looper, so the adapter can be null or empty
        // right after setup; the count is taken only once rows exist.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertEquals(5, chapters.getAdapter().getItemCount());

        // the fragment copy of this list shows the same five
        FragmentChapter fragment = new FragmentChapter();
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView copy = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> copy.getAdapter() != null);
        assertEquals(5, copy.getAdapter().getItemCount());
    }

    @Test
    public void failedDetailRequestHidesTheLoadingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.BASE + "none").putExtra("urlimage", "").putExtra("title", "None");
        Robolectric.buildActivity(SinglePost.class, intent).setup();
        // The toast shows that the error path has run, and only then is the dialog's state
        // checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
