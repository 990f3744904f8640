/*
 * Binds a list of manga chapters to RecyclerView rows. Each row has a chapter label, a download
 * button and a progress bar. Tapping a row stores the title's current chapter in the SQLite
 * history table, records the chapter URL in latesturlhistory and opens one of three reader
 * activities chosen from stored preferences; on the next bind, rows whose URL is in
 * latesturlhistory get the read colour. Tapping download fetches a JSON page list with Volley in
 * loadPlayer and passes it to DownloadFileFromURL, which saves each page as a numbered .jpg under
 * a torbevan/title/chapter folder. For non-pro users both taps share a countdown in the limit_ads
 * preferences: while it is above zero each tap spends one, and at zero an interstitial from the
 * row's ad network is shown and the countdown is refilled. The context is cast to Activity for
 * permissions, ads and transitions, and to ListChapterAllActivity on the history-update branches.
 */
package org.torbevan.komikindov7.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.ClientProperties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Activity.ListChapterAllActivity;
import org.torbevan.komikindov7.Activity.ModeSliderActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.RowItem;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;
import org.torbevan.komikindov7.singlepost.chapterlist.ArrayChapterList;
import org.torbevan.komikindov7.tester.ImageDisplay;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ListChapterAllAdapter extends RecyclerView.Adapter<ListChapterAllAdapter.ArrayChapterListViewHolder> {

    /**
     * Used as a plain Context for preferences, resources and the database, and through casts as
     * the hosting Activity, so it must be the activity that shows the list.
     */
    Context             context;

    private ArrayList<ArrayChapterList> dataList;
    /**
     * Keeps the list reference passed to the constructor; setFilter replaces dataList but leaves
     * this field pointing at the original list.
     */
    private ArrayList<ArrayChapterList> dataListcopy;

    /**
     * Reassigned to a new handler each time bind or click code opens the database, and closed at
     * the end of that block.
     */
    private DatabaseHandler databaseHandler;
    /**
     * Overwritten by every history lookup by title; each lookup closes it before its block ends.
     */
    protected Cursor cursor;
    /**
     * Overwritten by every lookup of a chapter URL in latesturlhistory, including the one at the
     * end of each bind.
     */
    protected Cursor cursor_latesturlhistory;
    /**
     * Holds the ad limit of the most recently bound row. Ad callbacks and intent extras read this
     * field when they run, so the refill value comes from whichever row was bound last, which may
     * not be the row that was tapped.
     */
    private int limit_ads;
    /**
     * Set by the AppLovin load callback and handed to the dialog by the next DisplayApplovin call.
     */
    private AppLovinAd loadedAd;
    /**
     * Unity Ads placement that is checked with isReady before an ad is shown.
     */
    private String placementId = "video";
    private String TAG = "chapteralladapter";

    /**
     * Stores the caller's list by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged until setFilter swaps in a copy.
     */
    public ListChapterAllAdapter(ArrayList<ArrayChapterList> dataList, Context context) {
        this.dataList = dataList;
        dataListcopy = dataList;

        this.context = context;


    }

    /**
     * Used when a row's type_ads is 2. Its callers go straight on to download or open the chapter
     * and do not wait for the ad.
     */
    public void DisplayApplovin(){
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A received ad refills the shared countdown to limit_ads. For example, with
                // limit_ads 3 the next three taps are free (3 to 2, 2 to 1, 1 to 0) and the fourth
                // reaches the ad branch again.
                loadedAd = ad;
                SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("count", limit_ads);
                editor.apply();
            }

            // A failed load leaves both loadedAd and the countdown unchanged, so the countdown
            // stays at zero and the next tap goes to the ad branch again.
            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        // Shows the ad loaded so far; the request above completes asynchronously.
        dialog.showAndRender(loadedAd);
    }


    /**
     * Copies newsList into a fresh list, so later changes to the caller's list do not affect the
     * displayed rows, then redraws every row. An empty list shows no rows; a null list makes
     * addAll throw.
     */
    public void setFilter(ArrayList<ArrayChapterList> newsList) {
        dataList = new ArrayList<>(); //empty array kosong
        dataList.addAll(newsList);  // tampilkan semua data
        notifyDataSetChanged();
    }

    /**
     * Inflates one row with attachToRoot false, because RecyclerView adds the view to its parent
     * itself.
     */
    @Override
    public ArrayChapterListViewHolder onCreateViewHolder(ViewGroup group, int i) {

        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.list_chapter_manga, group, false);
        return new ArrayChapterListViewHolder(view);
    }

    /**
     * Runs for every row that is shown or recycled. It resets the row's visuals, picks the reader
     * activity, wires the download and row click handlers, then colours the label if the URL is in
     * latesturlhistory. The values the handlers use are captured as finals here, so a click acts
     * on the data bound at that time.
     */
    @Override
    public void onBindViewHolder(final ArrayChapterListViewHolder holder, int position) {

        SharedPreferences preferences = context.getSharedPreferences("pro", Context.MODE_PRIVATE);
        // Pro users skip both the countdown and every ad branch in the handlers below.
        final boolean idPro = preferences.getBoolean("pro_key", false);

        // Besides reading this row's limit, this overwrites the shared limit_ads field, so after a
        // scroll the field holds the last bound row's value.
        limit_ads = dataList.get(position).getLimit_ads();
        SharedPreferences prefs = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
        // The stored countdown, which falls back to this row's limit when nothing is stored yet.
        // It is read once here, so the row click uses the value seen at bind time, while the
        // download click reads it again when tapped.
        final int idCount = prefs.getInt("count", limit_ads);

        final Intent intent;

        // Reader choice: with modepreview on, ImageDisplay opens; otherwise ResultChapterId opens
        // if modebacascroll is on and ModeSliderActivity if it is off. Both flags default to off,
        // so with no saved preferences ModeSliderActivity is used.
        SharedPreferences modepreview = context.getSharedPreferences("modepreview", Context.MODE_PRIVATE);
        if(!modepreview.getBoolean("status",false)) {

            SharedPreferences modebacascroll = context.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
            if(!modebacascroll.getBoolean("status",false)) {
                intent = new Intent(context, ModeSliderActivity.class);
            } else {
                intent = new Intent(context, ResultChapterId.class);
            }

        } else {

            intent = new Intent(context, ImageDisplay.class);

        }

        // Recycled holders can carry the previous row's state, so the label, progress bar, button
        // icon and text colour are reset before this row sets its own.
        holder.terakhir_dibaca.setVisibility(View.GONE);
        holder.progress_bar.setVisibility(View.GONE);
        holder.download.setBackground(context.getResources().getDrawable(R.drawable.ic_arrow));





        // The raw chapter value is also the folder name for downloaded pages. For example, 12
        // gives the label Chapter 12 and the folder torbevan/<title>/12.
        String chapter_txt =dataList.get(position).getChapter();
        String chapter = "Chapter " + chapter_txt;
        holder.txtNama.setText(chapter);

        holder.txtNama.setTextColor(context.getResources().getColor(R.color.textchapterdefault));


        final String  url = dataList.get(position).getUrl();
        final String   getImg =   dataList.get(position).getImg();
        final String   getType =   dataList.get(position).getType();
        final String title_txt =  dataList.get(position).getTitle();
        // type_ads picks the ad used once the countdown reaches zero: 0 is Unity Ads, 1 is
        // DisplayAdColony and 2 is AppLovin. With any other value, a tap with the countdown at
        // zero does nothing on either handler.
        final int   type_ads = dataList.get(position).getType_ads();

        // On Android 10 and above this is the same app-specific Documents folder
        // DownloadFileFromURL writes into; below that it is built from the external storage root.
        final File file = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/torbevan/"+ title_txt+"/"+chapter_txt);

        // Only the folder is tested, not the pages in it, so any existing chapter folder shows the
        // success icon and switches the button to the re-download dialog.
        if(file.exists())
        {
            holder.download.setBackground(context.getResources().getDrawable(R.drawable.ic_success));
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Not cancelable, so the dialog closes only through the Ya or Tidak button.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                    alertDialogBuilder.setCancelable(false);
                    // set pesan dari dialog
                    alertDialogBuilder.setMessage("Apakah anda ingin download ulang?");
                    // tombol ya
                    alertDialogBuilder.setPositiveButton("Ya",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {




                                    // A re-download skips the permission check, the countdown and
                                    // the ads. It reopens pages 0.jpg, 1.jpg and so on in the
                                    // existing folder and writes them again.
                                    Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                                    holder.download.setVisibility(View.GONE);
                                    holder.progress_bar.setVisibility(View.VISIBLE);

                                    loadPlayer(holder, url,title_txt,chapter_txt);




                                }
                            });
                    // tombol tidak
                    alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Jika tombol ini diklik, akan menutup dialog
                            // dan tidak terjadi apa2
                            dialog.cancel();
                        }
                    });



                    // membuat alert dialog dari builder
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // menampilkan alert dialog
                    alertDialog.show();



                }
            });
        }
        else {


        // First-time download: a permission check, then either the countdown or an ad, then
        // loadPlayer.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                // Read again at click time, so taps made on any row since this row was bound are
                // counted.
                int limit_ads_final = prefs.getInt("count", limit_ads);

                 // Runtime permission requests exist only from Android 6; the request below needs
                 // the context to be an Activity.
                 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.v(TAG,"Permission is granted");
                        } else {
                            // Permission is revoked
                            Log.v(TAG,"Permission is revoked");
                            // Uses request code 1; the user's answer goes to the hosting
                            // Activity's permission result callback, not to this adapter.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_EXTERNAL_STORAGE},1);
                            // below Android 10 the pages go to shared storage: wait for the permission, the user taps again
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                return;
                            }

                        }

                    } //permission is automatically granted on sdk<23 upon installation
                    else { Log.v(TAG,"Permission is granted");   }




                if(!idPro) {
                    Log.d("limitnya", "limitbos"+limit_ads_final);
                    // Example: with a count of 2, this tap stores 1 and downloads; the next stores
                    // 0 and downloads; the tap after that reaches the ad branch.
                    if(limit_ads_final > 0) {

                        SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("count", limit_ads_final - 1);
                        editor.apply();


                        Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                        holder.download.setVisibility(View.GONE);
                        holder.progress_bar.setVisibility(View.VISIBLE);
                        loadPlayer(holder, url,title_txt,chapter_txt);

                    } else {

                        if(type_ads == 0) {

                            // Registered before show, so the Unity callbacks for this ad start
                            // this row's download.
                            UnityAds.setListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placementId) {
                                }

                                @Override
                                public void onUnityAdsStart(String placementId) {
                                    // Refills the countdown as soon as the ad starts, using the
                                    // limit_ads field.
                                    SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putInt("count", limit_ads);
                                    editor.apply();
                                }

                                @Override
                                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                                    // Runs for every FinishState, skipped or completed alike, so a
                                    // shown ad always leads to the download; the refill is
                                    // repeated here.
                                    SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putInt("count", limit_ads);
                                    editor.apply();
                                    Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                                    holder.download.setVisibility(View.GONE);
                                    holder.progress_bar.setVisibility(View.VISIBLE);
                                    loadPlayer(holder, url,title_txt,chapter_txt);

                                }

                                // An ad error does nothing on this path: the download does not
                                // start and the countdown stays at zero.
                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                                }
                            });


                            // If no ad is ready, the download starts at once without a refill, so
                            // the countdown stays at zero and the next tap tries for an ad again.
                            if(UnityAds.isReady(placementId)) {
                            UnityAds.show((Activity) context);
                        }
                        else {
                                Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                                holder.download.setVisibility(View.GONE);
                                holder.progress_bar.setVisibility(View.VISIBLE);
                                loadPlayer(holder, url,title_txt,chapter_txt);
                        }


                        } else if (type_ads == 1) {

                            // The download starts at once, and the countdown is not refilled on
                            // this path, so later taps stay in this branch.
                            DisplayAdColony();
                            Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                            holder.download.setVisibility(View.GONE);
                            holder.progress_bar.setVisibility(View.VISIBLE);
                            loadPlayer(holder, url,title_txt,chapter_txt);

                        } else if (type_ads == 2) {

                            // The download starts at once; only a successful AppLovin load refills
                            // the countdown.
                            DisplayApplovin();
                            Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                            holder.download.setVisibility(View.GONE);
                            holder.progress_bar.setVisibility(View.VISIBLE);
                            loadPlayer(holder, url,title_txt,chapter_txt);

                        }



                    }
                }else {

                    // Pro users download straight away.
                    Toast.makeText(context,"Start Downloading...",Toast.LENGTH_SHORT).show();
                    holder.download.setVisibility(View.GONE);
                    holder.progress_bar.setVisibility(View.VISIBLE);
                    loadPlayer(holder, url,title_txt,chapter_txt);

                }


            }
        });

        }

        // Row click: record the chapter in the history table, open the chosen reader, and mark the
        // URL as read, with the countdown and ad handled first.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Log.d("adslimit", "limitnya : "+idCount);

                if(!idPro) {


                    // Uses the countdown read at bind time. For example, with idCount 1 this tap
                    // stores 0 and opens the chapter; a row bound after that reads 0 and takes the
                    // ad branch.
                    if(idCount > 0) {



                        SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("count", idCount - 1);
                        editor.apply();


                                // History keeps one row per title. An existing row gets the new
                                // chapter and url; otherwise a row is inserted with title, type,
                                // url, image and chapter.
                                databaseHandler = new DatabaseHandler(context);
                                final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                if (cursor.moveToFirst()) {
                                    String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                    // SQL equality never matches a NULL title, so any row found by
                                    // title = ? passes this test and takes the update path.
                                    if (historyTitle != null) {


                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                        // Extras read by the reader activity; limit_ads comes from
                                        // the shared field, so it is the last bound row's limit.
                                        intent.putExtra("urlchapter", url);

                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The transition call after this casts the context to
                                        // ListChapterAllActivity, so this update branch needs that
                                        // exact activity; the insert branch casts only to
                                        // Activity.
                                        context.startActivity(intent);
                                        ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                } else {

                                    // First chapter opened for this title: a full row is inserted,
                                    // including the type and cover image.
                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                            new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                    intent.putExtra("urlchapter", url);

                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }

                                // latesturlhistory holds each opened chapter URL once: a URL is
                                // inserted only when absent, and the bind code uses its presence
                                // to draw the read colour.
                                final SQLiteDatabase db2 = databaseHandler.getWritableDatabase();

                                cursor_latesturlhistory = db2.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                                if (cursor_latesturlhistory.moveToFirst()) {
                                    String latesturl = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));



                                } else {

                                    db2.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{String.valueOf(url)});

                                }

                                // Both cursors and the handler are closed here, so the next click
                                // or bind opens a fresh connection.
                                cursor_latesturlhistory.close();

                                cursor.close();
                                databaseHandler.close();




                    } else {

                        // Countdown at zero: an ad is shown first. With a Unity ad, the history
                        // update and launch run from the finish or error callback instead of here.
                        if(type_ads == 0) {
                            UnityAds.setListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placementId) {
                                }

                                @Override
                                public void onUnityAdsStart(String placementId) {
                                    SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putInt("count", limit_ads);
                                    editor.apply();
                                }

                                @Override
                                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                    // Refills the countdown, then opens the chapter for every
                                    // FinishState, so skipping the ad still leads to the reader.
                                    SharedPreferences shared = context.getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putInt("count", limit_ads);
                                    editor.apply();


                                        databaseHandler = new DatabaseHandler(context);
                                        final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                        cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                        if (cursor.moveToFirst()) {
                                            String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                            if (historyTitle != null) {


                                                db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                        new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                                intent.putExtra("urlchapter", url);

                                                intent.putExtra("image", getImg);
                                                intent.putExtra("title", title_txt);
                                                intent.putExtra("chapter", chapter_txt);
                                                intent.putExtra("limit_ads", limit_ads);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                            }
                                        } else {

                                            db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                                    new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                            intent.putExtra("urlchapter", url);

                                            intent.putExtra("image", getImg);
                                            intent.putExtra("title", title_txt);
                                            intent.putExtra("chapter", chapter_txt);
                                            intent.putExtra("limit_ads", limit_ads);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        }
                                        cursor.close();
                                        databaseHandler.close();



                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    // An ad error still opens the chapter with the same history
                                    // update, but does not refill the countdown.
                                    databaseHandler = new DatabaseHandler(context);
                                    final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                    cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                    if (cursor.moveToFirst()) {
                                        String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                        if (historyTitle != null) {


                                            db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                    new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                            intent.putExtra("urlchapter", url);

                                            intent.putExtra("image", getImg);
                                            intent.putExtra("title", title_txt);
                                            intent.putExtra("chapter", chapter_txt);
                                            intent.putExtra("limit_ads", limit_ads);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        }
                                    } else {

                                        db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                                new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                        intent.putExtra("urlchapter", url);

                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                    cursor.close();
                                    databaseHandler.close();
                                }
                            });


                                // Created before the ready check because the latesturlhistory step
                                // after it runs on both paths.
                                databaseHandler = new DatabaseHandler(context);

                            // When an ad is shown, the history update and launch wait for the
                            // listener; when none is ready they run right below, and the countdown
                            // stays at zero.
                            if (UnityAds.isReady(placementId)) {
                                UnityAds.show((Activity) context);

                            } else {
                                final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                if (cursor.moveToFirst()) {
                                    String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                    if (historyTitle != null) {


                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                        intent.putExtra("urlchapter", url);

                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                } else {

                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                            new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                    intent.putExtra("urlchapter", url);

                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                                cursor.close();
                            }

                                // Runs just after show or the direct launch, so the URL is marked
                                // read before the ad has finished.
                                final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                cursor_latesturlhistory = db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                                if (cursor_latesturlhistory.moveToFirst()) {
                                    String latesturl = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));



                                } else {

                                    db.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{String.valueOf(url)});

                                }

                                cursor_latesturlhistory.close();

                                databaseHandler.close();


                        } else if (type_ads == 1) {
                            // Opens the chapter right away with the same history update. This path
                            // writes nothing to latesturlhistory, so the row does not get the read
                            // colour.
                            DisplayAdColony();
                            databaseHandler = new DatabaseHandler(context);
                                final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                if (cursor.moveToFirst()) {
                                    String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                    if (historyTitle != null) {


                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                        intent.putExtra("urlchapter", url);

                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                } else {

                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                            new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                    intent.putExtra("urlchapter", url);

                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                                cursor.close();
                                databaseHandler.close();


                        }else if (type_ads == 2) {

                            // Same steps as the branch above, after requesting an AppLovin ad; the
                            // chapter opens without waiting for it, and latesturlhistory is not
                            // written here either.
                            DisplayApplovin();
                            databaseHandler = new DatabaseHandler(context);
                                final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                                cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                                if (cursor.moveToFirst()) {
                                    String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                                    if (historyTitle != null) {


                                        db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                                new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                        intent.putExtra("urlchapter", url);

                                        intent.putExtra("image", getImg);
                                        intent.putExtra("title", title_txt);
                                        intent.putExtra("chapter", chapter_txt);
                                        intent.putExtra("limit_ads", limit_ads);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        ((ListChapterAllActivity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                } else {

                                    db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                            new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                                    intent.putExtra("urlchapter", url);

                                    intent.putExtra("image", getImg);
                                    intent.putExtra("title", title_txt);
                                    intent.putExtra("chapter", chapter_txt);
                                    intent.putExtra("limit_ads", limit_ads);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                                cursor.close();
                                databaseHandler.close();
                        }



                    }

                } else {


                        // Pro path: the countdown is not changed and no ad is shown; the history
                        // update, launch and latesturlhistory steps match the free path.
                        databaseHandler = new DatabaseHandler(context);
                        final SQLiteDatabase db = databaseHandler.getWritableDatabase();

                        cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});
                        if (cursor.moveToFirst()) {
                            String historyTitle = cursor.getString(cursor.getColumnIndex("title"));
                            if (historyTitle != null) {


                                db.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?",
                                        new Object[]{String.valueOf(chapter_txt), String.valueOf(url), String.valueOf(title_txt)});

                                intent.putExtra("urlchapter", url);

                                intent.putExtra("image", getImg);
                                intent.putExtra("title", title_txt);
                                intent.putExtra("chapter", chapter_txt);
                                intent.putExtra("limit_ads", limit_ads);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ((ListChapterAllActivity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                            }
                        } else {

                            db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                    new Object[]{String.valueOf(title_txt), String.valueOf(getType), String.valueOf(url), String.valueOf(getImg), String.valueOf(chapter_txt)});

                            intent.putExtra("urlchapter", url);

                            intent.putExtra("image", getImg);
                            intent.putExtra("title", title_txt);
                            intent.putExtra("chapter", chapter_txt);
                            intent.putExtra("limit_ads", limit_ads);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                        }

                        final SQLiteDatabase db2 = databaseHandler.getWritableDatabase();

                        cursor_latesturlhistory = db2.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                        if (cursor_latesturlhistory.moveToFirst()) {
                            String latesturl = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));



                        } else {

                            db2.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{String.valueOf(url)});

                        }

                        cursor_latesturlhistory.close();

                        cursor.close();
                        databaseHandler.close();


                }







            }
        });

        // Opens the database on every bind to pick the label colour. A found URL switches the
        // label to the read colour; otherwise the default colour set above stays.
        databaseHandler = new DatabaseHandler(context);
        final SQLiteDatabase db3 = databaseHandler.getWritableDatabase();

        cursor_latesturlhistory = db3.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        if (cursor_latesturlhistory.moveToFirst()) {
            String latesturl = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));

            // A row matched by url = ? cannot have a NULL url, so any match colours the label.
            if(latesturl != null) {
                holder.txtNama.setTextColor(context.getResources().getColor(R.color.textsudahdibaca));
            }


        }

        cursor_latesturlhistory.close();

        databaseHandler.close();







    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binds reuse them without searching the
     * view tree again.
     */
    public class ArrayChapterListViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNama;
        private TextView terakhir_dibaca;
        private CardView cardview;
        private ImageButton download;
        private ProgressBar progress_bar;
        public ArrayChapterListViewHolder(View v) {
            super(v);
            txtNama = (TextView)v.findViewById(R.id.txt_chapter);
            cardview = (CardView)v.findViewById(R.id.cardview);
            terakhir_dibaca = (TextView)v.findViewById(R.id.terakhir_dibaca);
            download = (ImageButton)v.findViewById(R.id.download);
            progress_bar = (ProgressBar)v.findViewById(R.id.progress_bar);
        }



    }

    public void DisplayAdColony () {


    }



    /**
     * Queues one page through the system DownloadManager instead of the AsyncTask. The target is
     * torbevan/title/chapter/filename plus the URL's extension under the external storage root,
     * and a file that already exists is not queued again.
     */
    public void downloadFile(String dwnload_file_path , String title ,  String chapter , String filename) {

                File file = new File(Environment.getExternalStorageDirectory() + "/torbevan/"+ title+"/"+chapter);

                // The extension is everything from the last dot, so a URL ending in /p/07.png
                // gives .png. The path must contain a dot, because lastIndexOf returns -1 and
                // substring(-1) throws.
                String fileExtension = dwnload_file_path.substring(dwnload_file_path.lastIndexOf("."));
                File downloadFile = new File(Environment.getExternalStorageDirectory() + "/torbevan/"+title+"/"+chapter +"/"+filename + fileExtension);

                File baseDir = new File(Environment.getExternalStorageDirectory(), "torbevan");
                // Rejects title or chapter values that leave the torbevan folder after
                // canonicalisation, such as a chapter of ../../x; nothing is created or queued
                // then.
                if (!isInsideDir(baseDir, file) || !isInsideDir(baseDir, downloadFile)) {
                    return;
                }

                // mkdirs also creates any missing parent folders, up to torbevan itself.
                if (!file.exists()) {
                    file.mkdirs();

                }

                // Only absent files are queued, so calling this again for the same page does
                // nothing.
                if(!downloadFile.exists())
                {

                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(dwnload_file_path);
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    // Allows Wi-Fi and mobile data but not roaming. DownloadManager resolves the
                    // destination under the public external storage root and shows the title and
                    // chapter as the notification title.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle(title +" "+chapter)
                            .setDescription("Downloading......")
                            .setDestinationInExternalPublicDir( "/torbevan/" + title +"/"+ chapter, filename + fileExtension);

                    downloadManager.enqueue(request);

                }



    }


    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The target counts as
     * inside only if it equals the base or starts with the base plus a separator; the separator
     * stops /x/torbevan2 from matching /x/torbevan. An IOException during resolution counts as
     * outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Fetches the chapter page at url, expects a JSON object whose image array lists page URLs,
     * and starts DownloadFileFromURL on them. Any request or parse failure brings the download
     * button back in place of the progress bar.
     */
    private void loadPlayer(final ListChapterAllAdapter.ArrayChapterListViewHolder holder, String url, final String title, final String chapter) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    // A missing image key, or a value that is not an array, throws JSONException,
                    // which the catch below handles.
                    JSONArray result = obj.getJSONArray("image");
                    List<String> listdata = new ArrayList<String>();
                    System.out.println("cukup " + result);


                    // Array order is kept, so the URL at index n is saved as n.jpg, counting from
                    // 0.
                    for (int index = 0; index < result.length() ; index++) {
                        listdata.add(result.getString(index));
                    }



                    String[] urls = listdata.toArray(new String[listdata.size()]);

                    // The download runs off the main thread; the holder is passed so progress and
                    // the result update this row's views.
                    new DownloadFileFromURL(holder, title, chapter).execute(urls);












                } catch (JSONException e) {

                    // Parse failure: swaps the progress bar back for the button so the user can
                    // tap again.
                    e.printStackTrace();
                    holder.progress_bar.setVisibility(View.GONE);
                    holder.download.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The button comes back before the message is built, so the row is usable again
                // whatever the error type.
                holder.progress_bar.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
                // Stays null for any error type not listed below.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";

                } else if (error instanceof ServerError) {
                    message = "Server Maintance. Silahkan coba lagi nanti !";
                } else if (error instanceof AuthFailureError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof ParseError) {
                    message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                } else if (error instanceof NoConnectionError) {
                    message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof TimeoutError) {
                    message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                }
                // Shown with the application context held by Unity Ads client properties rather
                // than the adapter's context.
                Toast.makeText(ClientProperties.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });


        // A new request queue is created for each call rather than shared between rows.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }



    /**
     * Downloads the page URLs one after another into the chapter folder and reports each page's
     * percentage to the row's progress bar. The result is null on success, or the exception text
     * of the first failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        int noOfURLs;
        private ArrayChapterListViewHolder holder;

        List<RowItem> rowItems;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * title and chapter become folder names, so doInBackground checks them with isInsideDir
         * before writing any file.
         */
        public DownloadFileFromURL(ArrayChapterListViewHolder holder, String title, String chapter) {
            this.title = title;
            this.chapter = chapter;
            this.holder = holder;
        }
        private String title;
        private String chapter;

        /**
         * Example: three URLs produce 0.jpg, 1.jpg and 2.jpg; an exception on the second URL
         * leaves 0.jpg written and stops the loop.
         */
        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;

            try {

                File baseDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    baseDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "torbevan");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory(), "torbevan");
                }
                // Rejects title or chapter values that escape the base folder; the throw goes to
                // the catch, so the error text becomes the result.
                if (!isInsideDir(baseDir, new File(baseDir, title + "/" + chapter))) {
                    throw new IOException("Invalid chapter path");
                }

                // The folder must match the path each output stream uses below, and that path
                // depends on the Android version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    File file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan/" + title + "/" + chapter);
                    if (!file.exists()) {
                        file.mkdirs();

                    }

                }else {

                    File file = new File(Environment.getExternalStorageDirectory() + "/torbevan/"+ title+"/"+chapter);
                    if (!file.exists()) {
                        file.mkdirs();

                    }
                }

                noOfURLs = f_url.length;
                rowItems = new ArrayList<RowItem>();

                for (int i = 0; i < f_url.length; i++) {

                    // Each page uses one connection to read its length and a second one, opened by
                    // openStream, to read the body.
                    URL url = new URL(f_url[i]);

                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = new BufferedInputStream(url.openStream(),
                            8192);
                    System.out.println("Data::" + f_url[i]);



                    OutputStream output;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        File file2 = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                        // Pages are always named by index with .jpg, whatever format the server
                        // sends.
                        output = new FileOutputStream(file2 + "/torbevan/" + title + "/" + chapter + "/" + i  + ".jpg");

                    }

                    else {



                        // Below Android 10 this uses the literal /sdcard prefix, not the storage
                        // directory used to create the folder above.
                        output = new FileOutputStream("/sdcard/torbevan/" + title +"/"+ chapter + "/" + i + ".jpg");
                    }


                    // A 1 KB buffer; each read may return fewer bytes, and only the count bytes
                    // read are written.
                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    // Progress is per page and restarts at 0 for each file; for example, 50,000 of
                    // 200,000 bytes publishes 25. A length of -1 gives negative values, and a
                    // length of 0 makes the division throw ArithmeticException, which ends the
                    // task with an error result.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) (total * 100 / fileLength));
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }

            } catch (Exception e) {
                // Any failure skips all remaining pages; the returned text makes onPostExecute
                // show the arrow icon again.
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }

            // A null result tells onPostExecute that every page was written.
            return null;
        }

        /**
         * Updating progress bar
         **/
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // setting progress percentage

            holder.progress_bar.setProgress(progress[0]);
        }

        /**
         * After the download finishes, hide the progress bar and mark the chapter as downloaded unless it failed
         **/


        @Override
        protected void onPostExecute(String error) {



            // The button comes back in both outcomes. Its click listener is still the one set at
            // bind time until the row is bound again, even though the icon changes.
            holder.progress_bar.setVisibility(View.GONE);
            holder.download.setVisibility(View.VISIBLE);
            holder.download.setBackground(context.getResources().getDrawable(error == null ? R.drawable.ic_success : R.drawable.ic_arrow));






        }
    }



}
