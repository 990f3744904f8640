package org.torbevan.komikindov7;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePostTest extends ServerTestBase {

    @Test
    public void detailOfALongTitleListsOnlyItsFirstFiveChapters() {
        SinglePost activity = openTitle("kultivator-abadi", "Kultivator Abadi");
        RecyclerView chapters = activity.findViewById(R.id.recycler_chapter);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        assertEquals(5, chapters.getAdapter().getItemCount());
    }
}
