/*
 * Shows one manga chapter inside a web view and lets the reader step to the previous or next
 * chapter. loadPlayer requests the chapter JSON with Volley, handles the server status codes, and
 * injects the returned image markup into a local HTML page. It also rewires the navigation,
 * comment and bottom-sheet buttons and updates the reading history row in SQLite. Navigation goes
 * through load_next_prev, which may first spend an ad credit kept in the "limit_ads" preferences
 * or show an interstitial. When the autoscroll preference is on, a shared Timer scrolls the page
 * one pixel per tick, and touches pause and restart it.
 */
package org.torbevan.komikindov7.singlepost.chapter_result;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.torbevan.komikindov7.Activity.BottomSheetResultChapterId;
import org.torbevan.komikindov7.Activity.CommentActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.tester.ImageDisplay;
import org.torbevan.komikindov7.utils.Config;
import org.torbevan.komikindov7.utils.JSONParser;
import org.torbevan.komikindov7.utils.NestedWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.polidea.view.ZoomView;

/**
 * The activity expects the extras "urlchapter" and "title"; both buttons and the reload action
 * reuse the same loadPlayer path, so the screen is refreshed in place rather than recreated.
 */
public class ResultChapterId extends AppCompatActivity {
    private Parcelable recyclerViewState;
    private NestedWebView manga;
    ImageView imageview;
    private ImageView imgcomment;
    private ImageView imgback;
    private ImageView reload;
    private CircleImageView imgcircle;
    private RelativeLayout rltparent;
    private RelativeLayout rlthome;
    /**
     * Only ever written by check(); nothing in this activity reads it.
     */
    private boolean isAdd = false;
    /**
     * next and prev hold the neighbour chapter URLs from the latest response and stay null when
     * the server omits them; title1 is the history key passed in the intent, while titlefull is
     * the server's title shown in the bottom sheet.
     */
    String next, prev, title1, titlefull;
    private static final String TAG_SUCCESS = "success";
    private static String url_comment = Config.JSON_URL_comment + "get_comment.php";
    private static final String TAG_PRODUCTS = "product";
    String chapterUrl;
    private LinearLayout lnr, lnr_next, lnr_prev;
    protected Cursor cursor, cursor_latesturlhistory;
    private DatabaseHandler databaseHandler;
    private ProgressBar loading;
    ResultChapterIdAdapter adapter;
    private ZoomView zoomView;
    List<ArrayResultChapterId> arrayResultChapterIdList;
    /**
     * True for paying users, read once in onCreate; when set, every chapter change skips the ad
     * counter entirely.
     */
    boolean idPro;
    private static int status_komment = 0;
    private TextView txt_chapter, txt_title;
    private AppLovinAd loadedAd;


    private String APP_ID;
    /**
     * Server-supplied number of free chapter changes between ads; it also resets the stored
     * counter after an ad is shown.
     */
    private int limit_ads;
    /**
     * Unity placement checked with UnityAds.isReady before showing a video.
     */
    private String placementId = "video";
    private String ZONE_ID;
    private final String TAG = "AdColonyInterstial";
    /**
     * Tracks the app bar state so each tap on the page flips it.
     */
    boolean isExpanded = true;
    /**
     * Chooses the ad network once credits run out: 0 Unity, 1 AdColony, 2 AppLovin.
     */
    int typeads;
    /**
     * statusautoscroll is the saved preference; autoscrollrun becomes true only after the timer
     * has actually scrolled at least once.
     */
    boolean statusautoscroll;
    boolean autoscrollrun = false;

    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;

    /**
     * One Timer per activity; each doTimerTask schedules a fresh TimerTask on it, because a
     * cancelled TimerTask cannot be scheduled again.
     */
    Timer t = new Timer();
    TimerTask mTimerTask;
    /**
     * Created on the main thread, so posting to it moves timer ticks off the Timer thread onto the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Built lazily on the first request and reused, so onDestroy can cancel whatever is still
     * pending.
     */
    RequestQueue requestQueue;

    /**
     * Local time in a fixed sortable pattern, for example "2024-01-05 09:03:07", stored in
     * history.currenttime.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_chapterid);
        APP_ID = getResources().getString(R.string.adcolony_appid);
        ZONE_ID = getResources().getString(R.string.adcolony_interstial);

        // The pro flag decides whether navigation ever touches the ad counter.
        SharedPreferences getshare = getSharedPreferences("pro", MODE_PRIVATE);
        idPro = getshare.getBoolean("pro_key", false);

        imgcircle = (CircleImageView) findViewById(R.id.imgcircle);
        imgback = (ImageView) findViewById(R.id.imgback);
        txt_title = (TextView) findViewById(R.id.title);
        txt_chapter = (TextView) findViewById(R.id.txt_chapter);
        lnr_prev = (LinearLayout) findViewById(R.id.lnr_prev);
        lnr_next = (LinearLayout) findViewById(R.id.lnr_next);
        reload = (ImageView) findViewById(R.id.reload);
        loading = (ProgressBar) findViewById(R.id.loading);
        rlthome = (RelativeLayout) findViewById(R.id.rlthome);
        imgcomment = (ImageView) findViewById(R.id.imgcomment);
        // Placeholder listener; loadPlayer replaces it after each successful response with one
        // that opens the bottom sheet.
        rlthome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        final AppBarLayout appbar = (AppBarLayout)findViewById(R.id.appbar);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manga = (NestedWebView) findViewById(R.id.webView);
        manga.getSettings().setJavaScriptEnabled(true);
        manga.getSettings().setAppCacheEnabled(true);
        manga.getSettings().setBuiltInZoomControls(true);
        manga.getSettings().setDomStorageEnabled(true);
        manga.getSettings().setDisplayZoomControls(false);
        manga.setWebChromeClient(new WebChromeClient());
        manga.setFocusable(false);
        manga.setClickable(false);
        // Any link tap toggles the app bar and returns true, so the web view never leaves the
        // injected page; the chapter HTML wraps every image in a link precisely so taps land here.
        manga.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                if(isExpanded){
                    appbar.setExpanded(false);
                    isExpanded = false;
                }else{
                    appbar.setExpanded(true);
                    isExpanded = true;
                }
                return true;
            }
        });

        // Autoscroll is set up only if enabled when the activity starts; switching the preference
        // later has no effect until it is recreated.
        SharedPreferences sp_autoscroll = getSharedPreferences("autoscroll", Context.MODE_PRIVATE);
        statusautoscroll = sp_autoscroll.getBoolean("status", false);
        if(statusautoscroll){
            // Any touch stops a running scroll, and lifting or cancelling restarts it through
            // doTimerTask; returning false lets the web view still scroll and zoom normally.
            manga.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(autoscrollrun){
                        stopTask();
                        Log.d("fdjsojsdfo", "taskstop");
                    }
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            doTimerTask();
                            break;
                    }
                    return false;
                }
            });
        }

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so starting this activity without extras throws.
        chapterUrl = intent.getExtras().getString("urlchapter");
        title1 = intent.getExtras().getString("title");

        txt_title.setText(title1);
        arrayResultChapterIdList = new ArrayList<>();

        // Volley delivers its answer on the main thread after onCreate returns, so databaseHandler
        // below is already set when the response handler uses it.
        loadPlayer(chapterUrl);
        databaseHandler = new DatabaseHandler(this);


        // Shows the spinner again and re-requests the current chapterUrl, which load_next_prev
        // keeps pointing at the chapter on screen.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadadapter();
            }
        });
    }

    /**
     * The URL is both fetched and later written into history, so the history row always records
     * the chapter that was actually loaded.
     */
    private void loadPlayer(final String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    //Maintance
                    if ((json.getInt("status") == 503)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResultChapterId.this, R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                        builder.setPositiveButton("Tutup Aplikasi",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    //Reset Server Notice
                    else if ((json.getInt("status") == 22)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResultChapterId.this, R.style.MyAlertDialogStyle);
                        builder.setCancelable(false);
                        builder.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                        builder.setPositiveButton("Tutup Aplikasi",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        //Render comic detail
                        final String thumb = json.getString("thumb");
                        final String chapter = json.getString("chapter");
                        limit_ads = json.getInt("limit");
                        typeads = json.getInt("typeads");
                        int version = json.getInt("version");
                        titlefull = json.getString("title");
                        // A server version above 63 shows a forced-update dialog, but rendering
                        // continues below it, so the chapter still loads behind the dialog.
                        if (version > 63) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResultChapterId.this, R.style.MyAlertDialogStyle);
                            builder.setCancelable(false);
                            builder.setMessage("Anda di wajibkan untuk update aplikasi kami ke yang terbaru. Jika di playstore belum muncul pembaruan, tutup dan buka playstore kembali ^_^");
                            builder.setPositiveButton("Go Playstore",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Tries the store app through the market scheme first
                                            // and falls back to the web listing if no activity can
                                            // handle it.
                                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                            try {
                                                startActivity(myAppLinkToMarket);
                                            } catch (ActivityNotFoundException e) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                            }
                                            finish();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }

                        JSONArray image = json.getJSONArray("image");
                        // Both buttons are hidden and the links cleared first, so a chapter
                        // without a neighbour never keeps the previous chapter's link.
                        next = null;
                        prev = null;
                        lnr_next.setVisibility(View.INVISIBLE);
                        lnr_prev.setVisibility(View.INVISIBLE);
                        if (json.has("next")) {
                            next = json.getString("next");
                            lnr_next.setVisibility(View.VISIBLE);
                        }
                        if (json.has("prev")) {
                            prev = json.getString("prev");
                            lnr_prev.setVisibility(View.VISIBLE);
                        }
                        final SharedPreferences sharedPreferences_limit_ads = getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
                        // The stored credit count defaults to the server limit and is read once
                        // per response. Example with limit 3 on a fresh install: taps write 2, 1,
                        // 0 across three chapter loads, and the fourth tap reads 0 and takes the
                        // ad branch.
                        final int idCount = sharedPreferences_limit_ads.getInt("count", limit_ads);
                        txt_chapter.setText("Chapter " + chapter);
                        lnr_prev.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Non-pro users spend one credit per navigation while credits
                                // remain, and only reach an ad once the count is zero.
                                if (!idPro) {
                                    if (idCount > 0) {
                                        final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                        editor.putInt("count", idCount - 1);
                                        editor.apply();
                                        load_next_prev(prev);
                                    } else if (typeads == 0) {
                                        // The listener is replaced on every tap so it captures the
                                        // right direction; starting or finishing the video
                                        // restores the full credit count, and an error still moves
                                        // on without resetting it.
                                        UnityAds.setListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                                editor.putInt("count", limit_ads);
                                                editor.apply();
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                                editor.putInt("count", limit_ads);
                                                editor.apply();
                                                load_next_prev(prev);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                load_next_prev(prev);
                                            }
                                        });
                                        // If no video is ready the reader moves on without an ad
                                        // and the count stays at zero, so the next tap tries
                                        // again.
                                        if (UnityAds.isReady(placementId)) {
                                            UnityAds.show(ResultChapterId.this);
                                        } else {
                                            load_next_prev(prev);
                                        }
                                    } else if (typeads == 1) {
                                        DisplayAdColony();
                                        load_next_prev(prev);
                                    } else if (typeads == 2) {
                                        DisplayApplovin();
                                        load_next_prev(prev);
                                    }
                                }else {
                                    load_next_prev(prev);
                                }
                            }
                        });
                        // Same credit and ad logic as the previous button, using next instead of
                        // prev.
                        lnr_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!idPro) {
                                    if (idCount > 0) {
                                        final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                        editor.putInt("count", idCount - 1);
                                        editor.apply();
                                        load_next_prev(next);
                                        Log.d("iklan","conn"+(idCount-1) );
                                    } else if (typeads == 0) {
                                        UnityAds.setListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                                editor.putInt("count", limit_ads);
                                                editor.apply();
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                                                editor.putInt("count", limit_ads);
                                                editor.apply();
                                                load_next_prev(next);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                load_next_prev(next);
                                            }
                                        });
                                        if (UnityAds.isReady(placementId)) {
                                            UnityAds.show(ResultChapterId.this);
                                        } else {
                                            load_next_prev(next);
                                        }
                                    } else if (typeads == 1) {
                                        DisplayAdColony();
                                        load_next_prev(next);
                                    } else if (typeads == 2) {
                                        DisplayApplovin();
                                        load_next_prev(next);
                                    }
                                }else {
                                    load_next_prev(next);
                                }
                            }
                        });
                        // The comment payload is captured per response and handed unchanged to
                        // CommentActivity.
                        final String comment = json.getString("comment");
                        imgcomment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ResultChapterId.this, CommentActivity.class);
                                intent.putExtra("comment", comment);
                                startActivity(intent);
                            }
                        });
                        // Passes the current chapter's details, neighbour links and ad limit to
                        // the bottom sheet; next and prev are read when tapped, so they reflect
                        // the latest response.
                        rlthome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("image", thumb);
                                bundle.putString("title", titlefull);
                                bundle.putString("chapter", chapter);
                                bundle.putString("next", next);
                                bundle.putString("prev", prev);
                                bundle.putInt("limit_ads", limit_ads);
                                BottomSheetResultChapterId bottomSheet = new BottomSheetResultChapterId();
                                bottomSheet.setArguments(bundle);
                                bottomSheet.show(getSupportFragmentManager(), "bottomsheet");
                            }
                        });
                        // The app context is used so the thumbnail request is not tied to this
                        // activity's lifecycle.
                        Glide.with(getApplicationContext()).load(thumb).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imgcircle);
                        // Only an existing history row for this title is updated with the new
                        // chapter, URL and time; a title with no row gets no insert here.
                        SQLiteDatabase db = databaseHandler.getWritableDatabase();
                        cursor = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title1)});
                        if (cursor.moveToFirst()) {
                            String pesan = cursor.getString(cursor.getColumnIndex("title"));
                            if (pesan != null) {
                                db.execSQL("UPDATE  history SET chapter = ?, url = ?, currenttime = ? WHERE title = ?",
                                        new Object[]{chapter, String.valueOf(url), getDateTime(), String.valueOf(title1)});
                            }
                        }
                        cursor.close();
                        // Closing the helper here means the next database call reopens it.
                        databaseHandler.close();

                        // The server's image2 markup is placed inside a link to a fixed page so
                        // that taps reach shouldOverrideUrlLoading and toggle the app bar; the
                        // no-referrer meta controls which referrer the image requests send.
                        String mangachap = "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
                                "<head profile='http://gmpg.org/xfn/11'>\n" +
                                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                                "<meta name='referrer' content='no-referrer' /><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                                "<meta name='mobile-web-app-capable' content='yes'>\n" +
                                "<meta name='viewport' content='width=device-width, initial-scale=1.0'>\n" +
                                "<meta name='robots' content='noodp'></head>\n" +
                                "<body style='background-color: black;'>\n" +
                                "<style>\n" +
                                ".chapter-image {\n" +
                                "    position: relative;\n" +
                                "    margin-bottom: 30px;\n" +
                                "}\n" +
                                ".imgch {\n" +
                                "    max-width: 100%;\n" +
                                "    margin: 0 auto;\n" +
                                "    display: block;\n" +
                                "}\n" +
                                ".chapter-content img {\n" +
                                "    max-width: 100%;\n" +
                                "    margin: 0 auto;\n" +
                                "    display: block;\n" +
                                "        height: auto;\n" +
                                "}\n" +
                                ".not-active {\n  \n" +
                                "  cursor: default;\n" +
                                "  text-decoration: none;\n" +
                                "  color: black;\n" +
                                "}\n" +
                                "</style>\n" +
                                "<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
                                "<a href='https://google.com/' class=\"not-active\"><div id='chimg'>" + json.getString("image2") + "</div></a></div></div>\n" +
                                "</body>\n" +
                                "</html>";

                        // loadData renders the page from the string with no base URL, so relative
                        // image paths in image2 would not resolve.
                        manga.loadData(mangachap, "text/html", "UTF-8");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every parsed response including the maintenance dialogs, so the spinner
                // never stays up after an answer arrives.
                loading.setVisibility(View.GONE);
                manga.setVisibility(View.VISIBLE);
                // Each load restarts autoscroll from wherever the new page begins.
                if(statusautoscroll){
                    doTimerTask();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps the Volley error class to a user message; an error type not listed leaves
                // the message null.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "Maaf, provider anda sedang bermasalah dengan cloudfare kami, mohon gunakan vpn / Silakan coba lagi setelah beberapa waktu !!";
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
                Toast.makeText(getApplicationContext(),
                        message, Toast.LENGTH_SHORT).show();
            }
        });

        // The queue lives as long as the activity so every reload and chapter change shares it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer discards every scheduled scroll task and ends its thread.
        t.cancel();
        if (requestQueue != null) {
            // an answer still on its way would schedule on the cancelled timer
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Called by the reload button; it only re-fetches, without touching history or ad credits.
     */
    public void loadadapter() {
        loading.setVisibility(View.VISIBLE);
        manga.setVisibility(View.GONE);
        loadPlayer(chapterUrl);
    }

    /**
     * Records the URL in latesturlhistory only if it is not already there, so repeat visits do not
     * add duplicate rows.
     */
    public void load_next_prev(String url) {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        cursor_latesturlhistory = db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
        if (cursor_latesturlhistory.moveToFirst()) {
            String pesan = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndex("url"));
        } else {
            db.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{String.valueOf(url)});
        }
        cursor_latesturlhistory.close();
        databaseHandler.close();
        SharedPreferences statusmode = getSharedPreferences("modepreview", Context.MODE_PRIVATE);
        // The "modepreview" preference chooses between reloading this web view in place and
        // handing the chapter to ImageDisplay.
        if(!statusmode.getBoolean("status", false)){
            loading.setVisibility(View.VISIBLE);
            manga.setVisibility(View.GONE);
            // Updating chapterUrl keeps the reload button pointing at the chapter now on screen.
            chapterUrl = url;
            loadPlayer(chapterUrl);

        }else{
            // The image viewer gets the same extras this activity reads, and this screen finishes
            // so back does not return to the old chapter.
            Intent myintent = new Intent(ResultChapterId.this, ImageDisplay.class);
            myintent.putExtra("urlchapter", url);
            myintent.putExtra("title", title1);
            startActivity(myintent);
            finish();
        }
    }

    /**
     * Public setter for isAdd, callable from outside this activity.
     */
    public void check(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void DisplayAdColony(){
    }


    /**
     * Requests an interstitial and shows it as soon as it arrives; a failed load is silently
     * ignored and leaves the credit count unchanged.
     */
    public void DisplayApplovin(){
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                final SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
                editor.putInt("count", limit_ads);
                editor.apply();
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance( ResultChapterId.this ), ResultChapterId.this).showAndRender(loadedAd);
            }

            @Override public void failedToReceiveAd(int code) {
            }
        } );
    }

    /**
     * Cancels only the current task; the Timer itself stays usable for the next doTimerTask.
     */
    private void stopTask(){
        mTimerTask.cancel();
        autoscrollrun = false;
    }
    /**
     * Replaces any running scroll task with a new one. Each tick hops from the Timer thread to the
     * handler and then onto the web view's queue, so scrolling always runs on the UI thread.
     */
    private void doTimerTask(){
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new TimerTask(){
            public void run(){
                handler.post(new Runnable(){
                    public void run(){
                        manga.post(new Runnable(){
                            @Override
                            public void run(){
                                // Content height is in CSS pixels, so it is multiplied by the
                                // scale to compare with scrollY in screen pixels; scrolling
                                // continues while the scroll offset is at or below that height.
                                if((manga.getContentHeight()*manga.getScale()) >= manga.getScrollY()){
                                    manga.scrollBy(0, 1);
                                    autoscrollrun = true;
                                }

                            }
                        });
                    }
                });
            }
        };
        SharedPreferences sp_speed = getSharedPreferences("autoscrollspeed", MODE_PRIVATE);
        // Speed 0 scrolls one pixel every 10 ms, about 100 pixels per second after a 10 ms delay;
        // speed 1 every 5 ms, about 200; speed 2 every 1 ms, about 1000. Any other stored value
        // schedules nothing.
        int autoscrollspeed = sp_speed.getInt("speed", 0);
        if(autoscrollspeed == 0){
            t.schedule(mTimerTask, 10, 10);
        }else if(autoscrollspeed == 1){
            t.schedule(mTimerTask, 0, 5);
        }else if(autoscrollspeed == 2){
            t.schedule(mTimerTask, 0, 1);
        }
    }
}
