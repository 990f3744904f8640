package org.torbevan.komikindov7.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the table's column names in declared order, each followed by a comma, as in
     * "no,url,". Column 1 of table_info is the name, and a table that does not exist gives no rows
     * and so "".
     */
    private static String columns(SQLiteDatabase db, String table) {
        StringBuilder b = new StringBuilder();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) b.append(c.getString(1)).append(',');
        }
        return b.toString();
    }

    @Test
    public void freshInstallCreatesTheThreeTables() {
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        assertEquals("no,title,type,url,image,score,updatenotif,lastupdatetime,", columns(db, "favorit"));
        assertEquals("no,title,type,url,image,chapter,currenttime,", columns(db, "history"));
        assertEquals("no,url,", columns(db, "latesturlhistory"));
    }

    @Test
    public void versionTwoDatabaseIsUpgradedKeepingItsRows() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("torbevan.db"), null);
        old.execSQL("create table favorit(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, score text null);");
        old.execSQL("create table history(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, chapter text null);");
        old.execSQL("insert into favorit(title) values ('Solo Raid')");
        // Version 2 marks the file as old, so DatabaseHandler must raise it to 6. The asserts
        // below check that the new columns and the latesturlhistory table come from that upgrade.
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        assertEquals(6, db.getVersion());
        assertTrue(columns(db, "favorit").endsWith("updatenotif,lastupdatetime,"));
        assertTrue(columns(db, "history").endsWith("currenttime,"));
        assertEquals("no,url,", columns(db, "latesturlhistory"));
        // The row written at version 2 must still be there after the upgrade, and its new
        // updatenotif column must read 0.
        try (Cursor c = db.rawQuery("SELECT title, updatenotif FROM favorit", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Solo Raid", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
    }
}
