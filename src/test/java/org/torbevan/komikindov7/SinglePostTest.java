package org.torbevan.komikindov7;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torbevan.komikindov7.utils.Config;

@RunWith(RobolectricTestRunner.class)
public class SinglePostTest extends ServerTestBase {

    @Test
    public void detailOfALongTitleListsOnlyItsFirstFiveChapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.BASE + "komik/kultivator-abadi")
                .putExtra("urlimage", Config.BASE + "img/kultivator-abadi/cover.jpg")
                .putExtra("title", "Kultivator Abadi");
        SinglePost activity = Robolectric.buildActivity(SinglePost.class, intent).setup().get();
        RecyclerView chapters = activity.findViewById(R.id.recycler_chapter);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertEquals(5, chapters.getAdapter().getItemCount());
    }
}
