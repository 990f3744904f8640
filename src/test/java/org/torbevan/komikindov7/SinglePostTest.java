package org.torbevan.komikindov7;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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
    public void detailShowsSynopsisAuthorAndFirstChapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.BASE + "komik/kultivator-abadi")
                .putExtra("urlimage", Config.BASE + "img/kultivator-abadi/cover.jpg")
                .putExtra("title", "Kultivator Abadi");
        SinglePost activity = Robolectric.buildActivity(SinglePost.class, intent).setup().get();
        RecyclerView chapters = activity.findViewById(R.id.recycler_chapter);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertEquals(5, chapters.getAdapter().getItemCount());
        assertEquals("Kultivator Abadi", ((TextView) activity.findViewById(R.id.titlesinglepost)).getText().toString());
        assertEquals("Seorang murid terbuang terlahir kembali dan menapaki jalan keabadian.", ((TextView) activity.findViewById(R.id.sinopsis)).getText().toString());
        assertEquals("Li Wei", ((TextView) activity.findViewById(R.id.Txtauthor)).getText().toString());
    }
}
