package org.torbevan.komikindov7;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import komikserver.KomikServer;

// starts the content-server stand-in before the app's Config is first read
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        KomikServer.startForTests();
    }

    // runs the main looper until the condition holds (Volley answers arrive on it)
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
