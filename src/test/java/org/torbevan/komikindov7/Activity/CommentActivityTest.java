package org.torbevan.komikindov7.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.PlayServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ServerTestBase;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.utils.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends ServerTestBase {

    private static CommentActivity openComments(SinglePost post) {
        post.findViewById(R.id.btn_seecomment).performClick();
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
    }

    @Test
    public void postedCommentIsListedAndStaysThere() {
        SinglePost post = openTitle("tabib-istana", "Tabib Istana");
        CommentActivity comments = openComments(post);
        RecyclerView list = comments.findViewById(R.id.rclview);
        waitFor(() -> shadowOf(comments.getMainLooper()).isIdle());
        int before = list.getAdapter().getItemCount();

        ((EditText) comments.findViewById(R.id.edt_comment)).setText("Seru sekali!");
        comments.findViewById(R.id.send).performClick();
        // the first comment signs in through the Play services stand-in
        for (Intent next; (next = shadowOf(comments).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(PlayServicesActivity.class.getName())) {
                Activity play = Robolectric.buildActivity(PlayServicesActivity.class, next).setup().get();
                shadowOf(comments).receiveResult(next, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
            }
        }
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);

        CommentActivity again = openComments(post);
        RecyclerView list2 = again.findViewById(R.id.rclview);
        waitFor(() -> list2.getAdapter().getItemCount() == before + 1);
        list2.measure(0, 0);
        list2.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder last = list2.findViewHolderForAdapterPosition(before);
        assertEquals("Pembaca", ((TextView) last.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Seru sekali!", ((TextView) last.itemView.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefused() {
        CommentActivity comments = openComments(openTitle("tabib-istana", "Tabib Istana"));
        comments.findViewById(R.id.send).performClick();
        assertEquals("Komentar tidak boleh kosong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bugReportReachesTheServerWithTheTitle() throws Exception {
        SinglePost post = openTitle("tabib-istana", "Tabib Istana");
        post.findViewById(R.id.cardview_bugreport).performClick();
        ActivityBugSaran bug = Robolectric.buildActivity(ActivityBugSaran.class, shadowOf(post).getNextStartedActivity()).setup().get();
        bug.findViewById(R.id.send).performClick();
        assertEquals("Laporan tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        ((EditText) bug.findViewById(R.id.edt_comment)).setText("Halaman 2 kosong");
        bug.findViewById(R.id.send).performClick();
        waitFor(bug::isFinishing);
        try (InputStream in = new URL(Config.JSON_URL_BUG).openStream()) {
            String reports = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(reports, reports.contains("{\"title_manga\":\"Tabib Istana\",\"message\":\"Halaman 2 kosong\"}"));
        }
    }
}
