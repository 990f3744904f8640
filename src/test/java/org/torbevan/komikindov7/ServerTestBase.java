package org.torbevan.komikindov7;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.torbevan.komikindov7.utils.Config;

import java.util.function.BooleanSupplier;

import komikserver.KomikServer;

// starts the content-server stand-in before the app's Config is first read
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any test builds URLs from Config.BASE.
        KomikServer.startForTests();
    }

    // runs the main looper until the condition holds (Volley answers arrive on it)
    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms, about 10 s; then the final assert fails with no message.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives Volley's background threads time to deliver; idling alone would spin
                // before any answer arrived.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    // a title's SinglePost, opened with the extras every list sends, once its detail has arrived
    protected static SinglePost openTitle(String slug, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.BASE + "komik/" + slug)
                .putExtra("urlimage", Config.BASE + "img/" + slug + "/cover.jpg")
                .putExtra("title", title);
        SinglePost post = Robolectric.buildActivity(SinglePost.class, intent).setup().get();
        TextView type = post.findViewById(R.id.Txttype);
        // The type text is set once the detail is shown; the chapter list may still be empty at
        // this point.
        waitFor(() -> type.getText().length() > 0);
        return post;
    }

    // the Volley network threads alive now (each request queue starts four)
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
