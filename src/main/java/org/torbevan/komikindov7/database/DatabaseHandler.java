/*
 * Creates and migrates the app's local SQLite store, which holds three tables: favorit (saved
 * titles with score and update fields), history (read titles with last chapter and read time) and
 * latesturlhistory (a list of URLs). A fresh install runs onCreate and builds all three tables at
 * their current shape. An existing install runs onUpgrade, which picks the step list for its old
 * version and applies the remaining column additions and table creations so it ends in the same
 * shape. Callers reach the store through getReadableDatabase or getWritableDatabase, which trigger
 * these callbacks.
 */
package org.torbevan.komikindov7.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "torbevan.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open for installs
     * still on an older version, so a new migration step must be added to onUpgrade at the same
     * time.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * These three ALTER statements are reused by several upgrade branches. Each adds one column
     * that onCreate already includes, so an upgraded table matches a freshly created one.
     */
    private static final String DATABASE_CREATE_add_table_version3 = "ALTER TABLE history ADD COLUMN currenttime date DEFAULT null";
    private static final String DATABASE_CREATE_add_table_version4 = "ALTER TABLE favorit ADD COLUMN updatenotif integer DEFAULT  0";
    private static final String DATABASE_CREATE_add_table_version5 = "ALTER TABLE favorit ADD COLUMN lastupdatetime date DEFAULT null";
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase variabelkoneksi) {
        // Already contains updatenotif and lastupdatetime, so fresh installs never run the version
        // 4 and 5 ALTER statements.
        String KreasiTabel_favorit = "create table favorit(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, score text null,updatenotif integer DEFAULT  0,lastupdatetime date DEFAULT null);";
        Log.d("Data", "onCreate: " + KreasiTabel_favorit);

        variabelkoneksi.execSQL(KreasiTabel_favorit);
        String KreasiTabel_history = "create table history(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, chapter text null,currenttime date DEFAULT null);";
        Log.d("Data", "onCreate: " + KreasiTabel_history);
        variabelkoneksi.execSQL(KreasiTabel_history);

        String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
        Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
        variabelkoneksi.execSQL(KreasiTabel_latesthistory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch applies every step from its old version up to 6, so the branches repeat the
        // later steps rather than falling through. For example, oldVersion 3 adds updatenotif,
        // then lastupdatetime, then creates latesturlhistory.
        if(oldVersion < 2) {
            // Created without currenttime because the version 3 ALTER two lines down adds that
            // column. Declaring it here as well would make that ALTER fail on a duplicate column.
            String KreasiTabel_history = "create table history(no integer primary key AUTOINCREMENT, title text null, type text null,url text null, image text null, chapter text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_history);
            db.execSQL(KreasiTabel_history);
            db.execSQL(DATABASE_CREATE_add_table_version3);
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);

            String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
            db.execSQL(KreasiTabel_latesthistory);
        }
        else if(oldVersion == 2){
            db.execSQL(DATABASE_CREATE_add_table_version3);
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);

            String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
            db.execSQL(KreasiTabel_latesthistory);
        }
        else if(oldVersion == 3){
            db.execSQL(DATABASE_CREATE_add_table_version4);
            db.execSQL(DATABASE_CREATE_add_table_version5);

            String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
            db.execSQL(KreasiTabel_latesthistory);
        }
        else if(oldVersion == 4){
            db.execSQL(DATABASE_CREATE_add_table_version5);

            String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
            db.execSQL(KreasiTabel_latesthistory);
        }
        else if(oldVersion == 5){
            // Version 5 already has every column, so only the URL table is missing.
            String KreasiTabel_latesthistory = "create table latesturlhistory(no integer primary key AUTOINCREMENT, url text null);";
            Log.d("Data", "onCreate: " + KreasiTabel_latesthistory);
            db.execSQL(KreasiTabel_latesthistory);
        }
    }
}
