/*
 * Binds a list of manga chapters to RecyclerView rows and opens the tapped chapter in a reader
 * screen, saving reading progress in a local SQLite database. Each bind reads several
 * SharedPreferences files: a "pro" flag, a free-chapter counter, and two reader-mode flags that
 * pick which screen the chapter opens in. A tap updates or adds the title's row in the history
 * table, records the chapter URL in latesturlhistory, and starts the reader. Non-pro users use up
 * a counter of free chapters; when it reaches zero, an ad is shown first (Unity Ads or AppLovin,
 * chosen by the row's type_ads), and showing or loading the ad resets the counter. Rows whose URL
 * is already in latesturlhistory get a different text color.
 */
package org.torbevan.komikindov7.singlepost.chapterlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.torbevan.komikindov7.Activity.ModeSliderActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;
import org.torbevan.komikindov7.tester.ImageDisplay;

/**
 * The Context given to the constructor must be an Activity, because the click paths cast it to
 * Activity for the slide animation and for UnityAds.show; any other Context throws
 * ClassCastException there.
 */
public class ChapterListAdapter extends  RecyclerView.Adapter<ChapterListAdapter.ArrayChapterListViewHolder>{

    /**
     * dataList is the list rows are bound from and counted by; setFilter swaps it for a new list,
     * while dataListcopy keeps the list passed to the constructor.
     */
    private ArrayList<ArrayChapterList> dataList, dataListcopy;
    private DatabaseHandler databaseHandler;
    /**
     * These cursors are shared fields, reused by every query in the binder and the click handlers,
     * so a new query overwrites the previous reference; close each one before starting the next
     * query that uses the same field.
     */
    protected Cursor cursor, cursor_latesturlhistory;
    Context context;
    /**
     * Holds the last interstitial delivered to the AppLovin load callback.
     */
    private AppLovinAd loadedAd;
    /**
     * Overwritten with the bound row's value on every bind, so it holds the value of the most
     * recently bound row; the click handlers and ad callbacks read this field when they run, not
     * the value from when the listener was created.
     */
    private int limit_ads;

    /**
     * Both list fields point to the same caller-owned list, with no copy, so changes the caller
     * makes to that list appear here once notifyDataSetChanged is called.
     */
    public ChapterListAdapter(ArrayList<ArrayChapterList> dataList, Context context){
        this.dataList = dataList;
        this.dataListcopy = dataList;
        this.context = context;
    }

    /**
     * Copies newList into a new ArrayList so later changes to the caller's list do not reach the
     * adapter, then redraws every row; an empty newList leaves the list with no rows.
     */
    public void setFilter(ArrayList<ArrayChapterList> newList){
        dataList = new ArrayList<>();
        dataList.addAll(newList);
        notifyDataSetChanged();

    }


    /**
     * Inflates one list_chapter_manga row without attaching it to the parent, since RecyclerView
     * attaches rows itself.
     */
    @Override
    public ArrayChapterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chapter_manga, parent, false);
        return new ArrayChapterListViewHolder(layoutView);
    }

    public void DisplayAdColony() {


    }
    /**
     * The Unity Ads placement whose readiness is checked before an ad is shown on the type_ads 0
     * path.
     */
    private String placementId="video";

    /**
     * Asks AppLovin for an interstitial asynchronously and returns at once, so the caller opens
     * the chapter without waiting for the ad; the ad, if one arrives, is shown on top.
     */
    public void DisplayApplovin() {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

                // Kept in a field so the dialog below can render the same ad object.
                loadedAd = appLovinAd;
                // Receiving an ad resets the free-chapter counter to the current limit_ads field;
                // for example, with limit_ads 3 the next three taps are free before another ad.
                SharedPreferences.Editor editor = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                editor.putInt("count",limit_ads );
                editor.apply();
                // Creates a new dialog for each received ad and shows it right away.
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                dialog.showAndRender(loadedAd);

            }

            // A failed load changes nothing, so the counter stays at zero or below and the next
            // tap tries for an ad again.
            @Override
            public void failedToReceiveAd(int i) {


            }

        });
    }

    /**
     * Picks the target screen from preferences, fills in the row text, sets the download and
     * open-chapter click handlers, then marks the row as read if its URL is in latesturlhistory;
     * it opens the database on every bind.
     */
    @Override
    public void onBindViewHolder( final ArrayChapterListViewHolder holder, final int position) {
        // Pro users skip the counter and ads entirely; a missing key counts as not pro.
        SharedPreferences sharedPreferences = context.getSharedPreferences("pro", Context.MODE_PRIVATE);
        final boolean idPro = sharedPreferences.getBoolean("pro_key", false);
        // Updates the shared field, which the click paths below read when they run.
        limit_ads = dataList.get(position).getLimit_ads();
        SharedPreferences sharedPreferencessetting = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
        // When no count has been saved yet, the row's own limit_ads is the starting value; this
        // value is captured once per bind and used by the click handler.
        final int idCount = sharedPreferencessetting.getInt("count",  limit_ads);


        // One Intent is made per bind and reused by every tap on this row, so extras from an
        // earlier tap are overwritten by the same keys on the next.
        final Intent intent;
        SharedPreferences sharedPreferencesmode = context.getSharedPreferences("modepreview", Context.MODE_PRIVATE);
        final boolean previewMode = sharedPreferencesmode.getBoolean("status", false);
        SharedPreferences sharedPreferencesbacaScroll = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
        boolean scrollMode = sharedPreferencesbacaScroll.getBoolean("status", false);
        // Preview mode takes precedence over scroll mode; with neither flag set, the slider reader
        // opens.
        if (previewMode){
            intent = new Intent(context, ImageDisplay.class);
        }else{
            if (scrollMode){
                intent = new Intent(context, ResultChapterId.class);
            }else{
                intent = new Intent(context, ModeSliderActivity.class);
            }

        }


        // Rows are recycled, so the hidden label and default text color must be reset here or a
        // row would keep the read color of the chapter it showed before.
        holder.terakhir_dibaca.setVisibility(View.GONE);
        holder.txtNama.setTextColor(context.getResources().getColor(R.color.textchapterdefault));
        // The title, type, image and chapter text read below go into the history table and the
        // Intent extras when the row is tapped.
        final String chapter_txt = dataList.get(position).getChapter();
        holder.txtNama.setText("Chapter "+chapter_txt);
        final String url = dataList.get(position).getUrl();
        final String getImg = dataList.get(position).getImg();
        final String getType = dataList.get(position).getType();
        final String title_txt = dataList.get(position).getTitle();
        final String download = dataList.get(position).getDownload();
        final int type_ads = dataList.get(position).getType_ads();

        // Hands the row's download string to any app that handles ACTION_VIEW for that URI; this
        // does not touch the counter or the history.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(download));
                context.startActivity(intent);

            }
        });


        // Every open path below follows the same steps: add or update the history row for this
        // title, put the chapter extras on the Intent, start the reader with a slide animation,
        // and add the URL to latesturlhistory if it is not there.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("kontol "+idCount);
                // Pro path: no counter check and no ad, the chapter opens straight away.
                if (idPro){

                    // A new DatabaseHandler is created per tap and closed at the end of this
                    // branch.
                    databaseHandler = new DatabaseHandler(context);

                    // Update the saved chapter of this title, or add the title to the history.
                    SQLiteDatabase db = databaseHandler.getWritableDatabase();
                    // String.valueOf on a null title gives the text "null", so a missing title is
                    // looked up and saved under that literal text.
                    cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                    // History holds one row per title: a match updates that row's chapter and url,
                    // and no match inserts a new row, so opening chapter 12 after chapter 11 of
                    // the same title replaces 11 with 12.
                    if(cursor.moveToFirst()){
                        String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                        if (cursor_title != null){
                            db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                            // These extras are the reader's inputs; the same five keys are set on
                            // every open path, so a change to one key must be made on all of them.
                            intent.putExtra("urlchapter", url);
                            intent.putExtra("image", getImg);
                            intent.putExtra("title", title_txt);
                            intent.putExtra("chapter", chapter_txt);
                            intent.putExtra("limit_ads", limit_ads);
                            // NEW_TASK lets startActivity work with a Context that is not an
                            // Activity, though the cast on the following line still needs an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }else{
                        // A new title stores its type and image along with the first chapter
                        // opened.
                        db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                        intent.putExtra("urlchapter", url);
                        intent.putExtra("image", getImg);
                        intent.putExtra("title", title_txt);
                        intent.putExtra("chapter", chapter_txt);
                        intent.putExtra("limit_ads", limit_ads);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }
                    // Adds the URL to latesturlhistory only when it is not already there, so each
                    // chapter URL appears once; the bind step uses that table to color read rows.
                    SQLiteDatabase dbh = databaseHandler.getWritableDatabase();
                    cursor_latesturlhistory =  dbh.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                    if(cursor_latesturlhistory.moveToFirst()){
                        cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));
                    }else{
                        dbh.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                    }
                    cursor_latesturlhistory.close();

                    // The history cursor is closed only after the latesturlhistory query, since
                    // both use this handler's database.
                    cursor.close();
                    databaseHandler.close();
                    }else{

                        // Counter at zero or below means an ad comes before the chapter; any
                        // type_ads value other than 0, 1 or 2 matches no branch, so the tap opens
                        // nothing.
                        if (idCount <=0){


                            // Logs which ad network value the row carries before branching on it.
                            Log.d("type ads","type "+type_ads);
                            if (type_ads==0){
                                // The Unity Ads listener is global, so each tap replaces the one
                                // set by an earlier tap, and its callbacks close over this row's
                                // chapter data.
                                UnityAds.setListener(new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String s) {

                                    }

                                    @Override
                                    public void onUnityAdsStart(String s) {
                                        // Starting the ad is enough to reset the counter, so a
                                        // video closed early still earns the next run of free
                                        // chapters.
                                        SharedPreferences.Editor editor = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                        editor.putInt("count",limit_ads );
                                        editor.apply();
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                        // The chapter opens only once the video finishes (skipped
                                        // or watched), so the reader appears after the ad and not
                                        // behind it.
                                        SharedPreferences.Editor editor = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                        editor.putInt("count", limit_ads);
                                        editor.apply();
                                        // This callback makes its own DatabaseHandler, separate
                                        // from the one used at tap time, since it runs later.
                                        databaseHandler = new DatabaseHandler(context);

                                        // Update the saved chapter of this title, or add the title to the history.
                                        SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                        cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                                        if(cursor.moveToFirst()){
                                            String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                            if (cursor_title != null){
                                                db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                                intent.putExtra("urlchapter", url);
                                                intent.putExtra("image", getImg);
                                                intent.putExtra("title", title_txt);
                                                intent.putExtra("chapter", chapter_txt);
                                                intent.putExtra("limit_ads", limit_ads);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                            }
                                        }else{
                                            db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                            intent.putExtra("urlchapter", url);
                                            intent.putExtra("image", getImg);
                                            intent.putExtra("title", title_txt);
                                            intent.putExtra("chapter", chapter_txt);
                                            intent.putExtra("limit_ads", limit_ads);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        }
                                        cursor.close();
                                        databaseHandler.close();

                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                        // When the ad fails, the chapter still opens but the
                                        // counter is not reset, so the next tap tries for an ad
                                        // again.
                                        databaseHandler = new DatabaseHandler(context);

                                        // Update the saved chapter of this title, or add the title to the history.
                                        SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                        cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                                        if(cursor.moveToFirst()){
                                            String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                            if (cursor_title != null){
                                                db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                                intent.putExtra("urlchapter", url);
                                                intent.putExtra("image", getImg);
                                                intent.putExtra("title", title_txt);
                                                intent.putExtra("chapter", chapter_txt);
                                                intent.putExtra("limit_ads", limit_ads);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                            }
                                        }else{
                                            db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                            intent.putExtra("urlchapter", url);
                                            intent.putExtra("image", getImg);
                                            intent.putExtra("title", title_txt);
                                            intent.putExtra("chapter", chapter_txt);
                                            intent.putExtra("limit_ads", limit_ads);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        }
                                        cursor.close();
                                        databaseHandler.close();
                                    }
                                });


                                // When the placement is ready the chapter is opened by the
                                // listener callbacks above; when it is not, the chapter opens
                                // right away with the counter left unchanged.
                                if (UnityAds.isReady(placementId)){
                                    UnityAds.show((Activity) context);
                                }else{

                                    // Fallback when no ad is ready: the same history update and
                                    // open as the other paths.
                                    databaseHandler = new DatabaseHandler(context);

                                    // Update the saved chapter of this title, or add the title to the history.
                                    SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                    cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                                    if(cursor.moveToFirst()){
                                        String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                        if (cursor_title != null){
                                            db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                            intent.putExtra("urlchapter", url);
                                            intent.putExtra("image", getImg);
                                            intent.putExtra("title", title_txt);
                                            intent.putExtra("chapter", chapter_txt);
                                            intent.putExtra("limit_ads", limit_ads);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        }
                                    }else{
                                        db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                        intent.putExtra("urlchapter", url);
                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                    cursor.close();
                                    databaseHandler.close();
                                }


                                // Runs right after the ready check, so when an ad is shown the URL
                                // is recorded before the chapter opens in the finish or error
                                // callback.
                                SQLiteDatabase dbh = databaseHandler.getWritableDatabase();
                                cursor_latesturlhistory =  dbh.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                                if(cursor_latesturlhistory.moveToFirst()){
                                    cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));
                                }else{
                                    dbh.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                                }
                                cursor_latesturlhistory.close();

                                databaseHandler.close();

                            }else if (type_ads==1){
                                // The chapter opens right after this call returns; the history
                                // update and open below do not reset the counter.
                                DisplayAdColony();

                                databaseHandler = new DatabaseHandler(context);

                                // Update the saved chapter of this title, or add the title to the history.
                                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                                if(cursor.moveToFirst()){
                                    String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                    if (cursor_title != null){
                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                        intent.putExtra("urlchapter", url);
                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                }else{
                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                    intent.putExtra("urlchapter", url);
                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                                // Same once-only insert as the other paths, using the history
                                // connection instead of a second getWritableDatabase call.
                                cursor_latesturlhistory =  db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                                if(!cursor_latesturlhistory.moveToFirst()){
                                    db.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                                }
                                cursor_latesturlhistory.close();
                                cursor.close();
                                databaseHandler.close();


                            }else if (type_ads==2){
                                // The ad loads in the background, and the chapter opens at once
                                // below; the counter resets only when an ad is received.
                                DisplayApplovin();


                                // The history update and open run without waiting for the AppLovin
                                // result.
                                databaseHandler = new DatabaseHandler(context);

                                // Update the saved chapter of this title, or add the title to the history.
                                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                                if(cursor.moveToFirst()){
                                    String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                    if (cursor_title != null){
                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                        intent.putExtra("urlchapter", url);
                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                }else{
                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                    intent.putExtra("urlchapter", url);
                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                                cursor_latesturlhistory =  db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                                if(!cursor_latesturlhistory.moveToFirst()){
                                    db.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                                }
                                cursor_latesturlhistory.close();

                                cursor.close();
                                databaseHandler.close();

                            }
                        }else{
                            // Free chapters left: count one down and open the chapter without an ad.
                            SharedPreferences.Editor editor = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                            // Uses idCount as read at bind time; for example, a bind that read 3
                            // writes 2, and the tap reaching 0 leads to the ad branch.
                            editor.putInt("count", idCount - 1);
                            editor.apply();

                            // Free-chapter path: same history update, open and URL record as the
                            // pro path.
                            databaseHandler = new DatabaseHandler(context);

                            // Update the saved chapter of this title, or add the title to the history.
                            SQLiteDatabase db = databaseHandler.getWritableDatabase();
                            cursor =  db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                            if(cursor.moveToFirst()){
                                String cursor_title = cursor.getString(cursor.getColumnIndex("title"));
                                if (cursor_title != null){
                                    db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                                    intent.putExtra("urlchapter", url);
                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            }else{
                                db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                                intent.putExtra("urlchapter", url);
                                intent.putExtra("image", getImg);
                                intent.putExtra("title", title_txt);
                                intent.putExtra("chapter", chapter_txt);
                                intent.putExtra("limit_ads", limit_ads);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            }
                            SQLiteDatabase dbh = databaseHandler.getWritableDatabase();
                            cursor_latesturlhistory =  dbh.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                            if(cursor_latesturlhistory.moveToFirst()){
                                cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));
                            }else{
                                dbh.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                            }
                            cursor_latesturlhistory.close();

                            cursor.close();
                            databaseHandler.close();
                        }
                    }


            }
        });



        // Color check for each bound row: if the chapter URL is in latesturlhistory, the text gets
        // the read color; otherwise it keeps the default color set above.
        databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase dbh = databaseHandler.getWritableDatabase();
        // Same String.valueOf rule as the click paths, so a null URL is looked up as the text
        // "null".
        cursor_latesturlhistory =  dbh.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        if(cursor_latesturlhistory.moveToFirst()){
            String cursor_urlhistory = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));
            if (cursor_urlhistory != null){
                holder.txtNama.setTextColor(context.getResources().getColor(R.color.textsudahdibaca));
            }
        }
        // Closes the cursor and handler so that rebinding many rows does not leave database
        // connections open.
        cursor_latesturlhistory.close();
        databaseHandler.close();


    }


    /**
     * A null list is shown as an empty list instead of throwing.
     */
    @Override
    public int getItemCount() {
        return (dataList != null) ? dataList.size() : 0;
    }


    /**
     * Holds the four views of one row, looked up once when the row is inflated so that binding
     * does not search the layout again.
     */
    public class ArrayChapterListViewHolder extends  RecyclerView.ViewHolder{
        private TextView txtNama, terakhir_dibaca;
        private CardView cardview;
        private ImageButton download;

        public ArrayChapterListViewHolder(View itemView) {
            super(itemView);
            // The chapter label whose text and color the bind step sets.
            txtNama = (TextView) itemView.findViewById(R.id.txt_chapter);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            // This label is hidden on every bind and never shown by this adapter.
            terakhir_dibaca = (TextView) itemView.findViewById(R.id.terakhir_dibaca);
            download = (ImageButton)itemView.findViewById(R.id.download);
        }
    }
}
