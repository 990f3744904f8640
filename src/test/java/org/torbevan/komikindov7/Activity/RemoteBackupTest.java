package org.torbevan.komikindov7.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.drive.Drive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torbevan.komikindov7.MainActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ServerTestBase;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.ui.favorit.FavoritFragmentTest;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteBackupTest extends ServerTestBase {

    // from MainActivity's menu to RestoreDB, signed in through the Play services stand-in
    private static RestoreDB startFromMenu(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        RestoreDB restore = Robolectric.buildActivity(RestoreDB.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent signIn = shadowOf(restore).getNextStartedActivityForResult().intent;
        Activity play = Robolectric.buildActivity(PlayServicesActivity.class, signIn).setup().get();
        shadowOf(restore).receiveResult(signIn, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        return restore;
    }

    private static byte[] backupOnDrive() throws Exception {
        File[] files = Drive.getFolder(RuntimeEnvironment.getApplication()).listFiles();
        assertEquals(1, files.length);
        assertEquals("torbevan.db", new String(Files.readAllBytes(new File(files[0], "title").toPath())));
        return Files.readAllBytes(new File(files[0], "contents").toPath());
    }

    @Test
    public void backupPutsTheDatabaseOnDrive() throws Exception {
        FavoritFragmentTest.favourite("Solo Raid", "solo-raid");
        FavoritFragmentTest.favourite("Dapur Sekolah", "dapur-sekolah");
        startFromMenu(R.id.action_backup);
        File db = RuntimeEnvironment.getApplication().getDatabasePath("torbevan.db");
        assertArrayEquals(Files.readAllBytes(db.toPath()), backupOnDrive());
    }

    @Test
    public void restoreBringsBackTheFavourites() {
        FavoritFragmentTest.favourite("Solo Raid", "solo-raid");
        FavoritFragmentTest.favourite("Dapur Sekolah", "dapur-sekolah");
        startFromMenu(R.id.action_backup);
        FavoritFragmentTest.favourite("Solo Raid", "solo-raid");
        FavoritFragmentTest.favourite("Dapur Sekolah", "dapur-sekolah");
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase(), "favorit"));

        RestoreDB restore = startFromMenu(R.id.action_restore);
        Activity picker = Robolectric.buildActivity(PlayServicesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView files = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getCount());
        shadowOf(files).performItemClick(0);
        shadowOf(restore).callOnActivityResult(RestoreDB.REQUEST_CODE_OPENING, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_favorit).performClick();
        waitFor(() -> main.findViewById(R.id.gridview) != null);
        GridView grid = main.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    }
}
