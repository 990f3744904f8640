/*
 * Shows one manga's detail screen. It reads the post URL, cover URL and title from the launching
 * intent, sets the favorite toggle from the local favorit table, then fetches the post JSON with
 * Volley and fills the chapter list, genres, metadata and read button from it. Special status
 * values in the response can instead stop the screen with a blocking dialog, and a version value
 * above 63 forces an update dialog. The local history table decides what the read button opens; it
 * is read both in the response handler and in onResume, and whichever runs last sets the button's
 * listener. SharedPreferences hold the pro flag that turns ads off and the reader-mode choice that
 * picks one of three reader activities.
 */
package org.torbevan.komikindov7;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.torbevan.komikindov7.Activity.ActivityBugSaran;
import org.torbevan.komikindov7.Activity.CommentActivity;
import org.torbevan.komikindov7.Activity.ListChapterAllActivity;
import org.torbevan.komikindov7.Activity.ModeSliderActivity;
import org.torbevan.komikindov7.Adapter.CommentAdapter;
import org.torbevan.komikindov7.Array.ArrayComment;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.ArraySinglePost;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;
import org.torbevan.komikindov7.singlepost.chapterlist.ArrayChapterList;
import org.torbevan.komikindov7.singlepost.chapterlist.ChapterListAdapter;
import org.torbevan.komikindov7.tester.ImageDisplay;
import org.torbevan.komikindov7.ui.genre.list_genre_result.GenreResult;
import org.torbevan.komikindov7.utils.Config;
import org.torbevan.komikindov7.utils.JSONParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate registers this
 * activity as the sign-in client's failure listener.
 */
public class SinglePost extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Opened in onCreate for the favorite lookup and replaced by a new instance on each favorite
     * toggle; the response handler closes whichever instance the field holds at that moment.
     */
    private DatabaseHandler databaseHandler;
    /**
     * Separate handler for history reads, recreated both when the response arrives and on every
     * onResume, so each pass opens and closes its own instance.
     */
    private DatabaseHandler databaseHandler_history;
    protected Cursor cursor;
    protected Cursor cursor_history;
    CommentAdapter comment_adapter;
    private String ImageUrl;
    String name_comment;
    List<ArraySinglePost> arraySinglePosts;
    private Button btn_seeall,btn_seecomment;
    private CardView card_readnow,cardview_bugreport;
    private TextView sinopsis, koment, txt_readnow ;
    private Toolbar toolbar;
    private String JSON_URL, img, title1, type, score;
    /**
     * Static, so it holds the post URL of the SinglePost that last ran onCreate or onResume;
     * onResume writes it again because another instance's onCreate may have overwritten it.
     */
    public static String JSON_URL_CHAPTER;
    ImageView imagesinglepost, imagebackground;
    private ChapterListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<ArrayChapterList> chapterArrayList;
    private ArrayList<ArrayComment> arrayComments;
    private int totalPages = 10;
    RecyclerView rcylercomment;
    private ProgressDialog dialog;
    /**
     * Pro flag from the "pro" preferences; while false, onCreate loads ads and onResume reloads
     * the banner.
     */
    boolean idPro;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "product";
    /**
     * Both comment endpoints are built by appending a script name to the comment base URL kept in
     * Config.
     */
    private static String url_create_comment = Config.JSON_URL_comment + "create_coment.php";
    private static String url_comment = Config.JSON_URL_comment + "get_comment.php";
    private static int status_komment = 0;
    Activity myActivity;
    TextView scoreTxt, Txtstatus;
    int total = 0;
    TextView txtauthor, txttype, txtreleased;
    String finalTitle;
    /**
     * Per-post value from the response, stored in every chapter row and forwarded as limit_ads
     * when the first chapter is opened.
     */
    int limit;
    private String APP_ID;
    private String ZONE_ID;
    private final String TAG = "AdColonyInterstial";

    private String placementId = "video";
    private String placementIdBanner = "banner";
    /**
     * Last banner view delivered by UnityBannerListener, or null once the banner is unloaded;
     * ToggleBannerAd uses it to decide whether to destroy the old banner first.
     */
    private View bannerView;


    private GoogleApiClient googleApiClient;
    private FirebaseAuth mAuth;
    private LikeButton favorit_button;
    /**
     * Fourteen genre TextView ids filled in order, which caps how many genres can be shown.
     */
    private int[] list_genre = {R.id.genre1, R.id.genre2, R.id.genre3, R.id.genre4, R.id.genre5, R.id.genre6, R.id.genre7, R.id.genre8, R.id.genre9, R.id.genre10, R.id.genre11, R.id.genre12, R.id.genre13, R.id.genre14};
    /**
     * Becomes true only after the chapter adapter is assigned, so code that runs earlier, such as
     * the first onResume or a mode pick, does not call notifyDataSetChanged on a null adapter.
     */
    boolean finished = false;
    JSONParser jsonParser = new JSONParser();
    JSONArray products = null;
    Context context = this;
    /**
     * Created lazily in loadPlayer and stopped in onDestroy.
     */
    RequestQueue queue;



    /**
     * Order matters: every view and intent value that the response handler touches (the text
     * views, JSON_URL, finalTitle) is set up before loadPlayer sends the request at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_post);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the collapsed title is currently shown, so the blank title is written
            // only once after leaving the collapsed state instead of on every offset change.
            boolean isShow = true;

            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    // Read on the first callback, when the layout has been measured; the bar
                    // counts as fully collapsed when the offset equals minus this range, e.g. a
                    // range of 300 is collapsed at offset -300.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(finalTitle);
                    collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.AppBarExpanded);
                    isShow = true;
                } else if (isShow) {
                    // Runs only on the first offset after leaving the collapsed state, because
                    // isShow is cleared right after.
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no action bar; setSupportActionBar just above supplies
        // one from the toolbar, which this line needs.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        //Firebase Login
        mAuth = FirebaseAuth.getInstance();
        // The options request an ID token for the web client id resource plus the account email;
        // the client built from them is auto-managed, so it connects and disconnects with this
        // activity's lifecycle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        SharedPreferences sharedPreferences = getSharedPreferences("pro",MODE_PRIVATE);
        // Defaults to false, so a device with nothing saved gets the ad path.
        idPro = sharedPreferences.getBoolean("pro_key",false);

        if (!idPro){

            // myActivity must be assigned before ToggleBannerAd, which passes it to the banner
            // loader.
            myActivity = this;
            // When the video placement reports ready, this listener triggers another banner load
            // through ToggleBannerAd.
            IUnityAdsListener unityAdsListener = new UnityAdsListener();
            UnityAds.load(placementId);
            UnityAds.setListener(unityAdsListener);
            ToggleBannerAd();

            APP_ID = getResources().getString(R.string.adcolony_appid);
            ZONE_ID = getResources().getString(R.string.adcolony_interstial);
            // Holds the enter transition until the cover bitmap is ready; the Glide listener below
            // resumes it.
            supportPostponeEnterTransition();
            getWindow().setEnterTransition(null);
            getWindow().setExitTransition(null);

        }

        //progress dialog
        dialog = new ProgressDialog(SinglePost.this, ProgressDialog.THEME_HOLO_DARK);
        // The spinner stays up until the request either succeeds or fails; both Volley handlers
        // hide it.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading Manga...");
        dialog.show();


        cardview_bugreport = (CardView) findViewById(R.id.cardview_bugreport);
        card_readnow = (CardView) findViewById(R.id.card_readnow) ;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_chapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        sinopsis = (TextView) findViewById(R.id.sinopsis);
        btn_seeall = (Button)findViewById(R.id.btn_seeall);
        btn_seeall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No extras are passed; the only post URL this activity exposes outside itself is
                // the static JSON_URL_CHAPTER.
                Intent ii = new Intent(SinglePost.this, ListChapterAllActivity.class);
                startActivity(ii);
            }
        });

        btn_seecomment = (Button)findViewById(R.id.btn_seecomment);
        favorit_button = (LikeButton) findViewById(R.id.favorit_button);
        LinearLayout refresh = (LinearLayout) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // recreate runs onCreate again, so the favorite lookup, the loading dialog and the
                // network request all start over.
                recreate();
            }
        });

        chapterArrayList = new ArrayList<>();
        arrayComments = new ArrayList<>();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusable(false);

        Intent i = getIntent();
        // Preconditions: the intent must carry extras with urlpostsingle, urlimage and title, and
        // title must be non-null because replaceAll is called on it below.
        JSON_URL = i.getExtras().getString("urlpostsingle");
        // Same URL published in the static field; onResume writes it again from JSON_URL.
        JSON_URL_CHAPTER = i.getExtras().getString("urlpostsingle");
        ImageUrl = i.getExtras().getString("urlimage");
        String title = i.getExtras().getString("title");
        
        databaseHandler = new DatabaseHandler(getApplicationContext());
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        // The regex matches a single apostrophe, so "Tom's Diary" becomes "Tom s Diary"; this form
        // is the key for favorit and history lookups and is also used for the collapsed toolbar
        // title and the bug report.
        finalTitle = title.replaceAll("\\'", " ");
 
        //query untuk select semua kolom  
        cursor = db.rawQuery("SELECT * FROM favorit WHERE title = ?", new String[]{finalTitle});
        
        // Any matching row marks the toggle as liked; the null check only matters for a row whose
        // title column is null.
        if(cursor.moveToFirst()){
            String title_db= cursor.getString(cursor.getColumnIndex("title"));
            if (title_db != null) {
                favorit_button.setLiked(true);
            }
        }

        favorit_button.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A fresh handler is opened for each toggle and closed at the end of the callback.
                databaseHandler = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                // Looked up first so that liking a title already in the table inserts nothing.
                cursor = db.rawQuery("SELECT * FROM favorit WHERE title = ?", new String[]{finalTitle});
                
                if(cursor.moveToFirst()){
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                }
                else {
                    // type, img and score come from the server response; if the toggle is liked
                    // before it arrives they are still null, and String.valueOf stores the text
                    // "null".
                    db.execSQL("insert into favorit(title,type,url,image,score) values(?,?,?,?,?)",
                            new Object[]{finalTitle, String.valueOf(type), String.valueOf(JSON_URL),
                                    String.valueOf(img), String.valueOf(score)});
                }
                cursor.close();
                databaseHandler.close();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                databaseHandler = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                // Deletes every row whose title equals finalTitle.
                db.execSQL("DELETE FROM favorit where title=?", new Object[]{finalTitle});
                databaseHandler.close();
            }
        });
        // Closes the cursor from the initial lookup; the listener above only registers here, and
        // each callback opens and closes its own cursor later.
        cursor.close();
        txt_readnow = (TextView) findViewById(R.id.txt_readnow) ;
        Txtstatus = (TextView) findViewById(R.id.status);
        scoreTxt = (TextView) findViewById(R.id.scorers);
        // Shows the raw intent title, apostrophes included, unlike finalTitle.
        titlesinglepost = (TextView) findViewById(R.id.titlesinglepost);
        titlesinglepost.setText(title);
        imagesinglepost = (ImageView) findViewById(R.id.imagesinglepost);
        imagebackground = (ImageView) findViewById(R.id.imagebackground);
        txtreleased = (TextView) findViewById(R.id.Txtreleased);
        txttype = (TextView) findViewById(R.id.Txttype);
        txtauthor = (TextView) findViewById(R.id.Txtauthor);

        cardview_bugreport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent ii = new Intent(getApplicationContext(), ActivityBugSaran.class);
                ii.putExtra("title_manga",finalTitle);
                startActivity(ii);
            }
        });

        arraySinglePosts = new ArrayList<>();
        chapterArrayList = new ArrayList<>();
        // Cover thumbnail, cached as the transformed resource, rounded with a 14 pixel radius and
        // sized to 170 by 200.
        Glide.with(getApplicationContext()).asBitmap()
                .load(ImageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(14))
                )
                .apply(new RequestOptions().override(170, 200))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the postponed
                        // enter transition is not resumed on this path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imagesinglepost.setImageBitmap(resource);
                        supportStartPostponedEnterTransition();
                        // Returning true tells Glide the listener consumed the result, which is
                        // why the bitmap is set by hand just above before the postponed transition
                        // is resumed.
                        return true;
                    }
                })
                .into(imagesinglepost);
        // Sent last, after every view the response handler writes to has been found.
        loadPlayer();
    }

    /**
     * Both branches end by loading the banner at bottom centre; when a banner view is already
     * known, the old banner is destroyed first.
     */
    public void ToggleBannerAd () {
        if (this.bannerView == null) {
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        } else {
            UnityBanners.destroy();
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        }
    }

    /**
     * Sends one GET to JSON_URL. Volley delivers both lambdas on the main thread, so they update
     * views directly. The body must be a JSON array whose first object holds every field read
     * below.
     */
    private void loadPlayer() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                response -> {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response);
                        // Only index 0 is used; an empty array throws JSONException here, which
                        // the catch below handles.
                        JSONObject object = jsonArray.getJSONObject(0);
                        int status_apk = object.getInt("status_apk");
                        // Both special statuses are checked before any post field is read, so the
                        // page stays empty behind the dialog, though the adapter is still created
                        // with the empty list after this chain.
                        if (status_apk == 503){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(
                                    SinglePost.this, R.style.MyAlertDialogStyle);
                            // Not cancelable, so the only way out is the button, which finishes
                            // just this activity.
                            dialog.setCancelable(false);
                            dialog.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                            dialog.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            AlertDialog alerDialog = dialog.create();
                            alerDialog.show();
                        } else if (status_apk == 22) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(
                                    SinglePost.this, R.style.MyAlertDialogStyle);
                            dialog.setCancelable(false);
                            dialog.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                            dialog.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    // finishAffinity closes this activity and the ones below it in
                                    // the task that share its affinity, unlike the single finish
                                    // in the other status case.
                                    finishAffinity();
                                }
                            });
                            AlertDialog alerDialog = dialog.create();
                            alerDialog.show();
                        } else {

                            // Same apostrophe-to-space replacement as finalTitle, but applied to
                            // the server's title; this value goes into the chapter rows and the
                            // first history insert.
                            title1 = object.getString("title").replaceAll("\\'", " ");
                            img = object.getString("img");
                            type = object.getString("type");
                            String author = object.getString("author");
                            String cover = object.getString("cover");
                            String released = object.getString("released");
                            String synopsis = object.getString("synopsis");
                            sinopsis.setText(synopsis);
                            String status = object.getString("status");
                            score = object.getString("score");
                            final JSONArray genre_array = object.getJSONArray("genre");
                            // limit and typeads are copied into each chapter row below.
                            limit= object.getInt("limit");
                            int typeads= object.getInt("typeads");
                            int versionApp = object.getInt("version");

                            // Any version value above 63 shows a blocking dialog, but parsing goes
                            // on, so the page still fills behind it.
                            if (versionApp > 63){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                        SinglePost.this, R.style.MyAlertDialogStyle);
                                builder1.setCancelable(false);
                                builder1.setMessage("Anda di wajibkan untuk update aplikasi kami ke yang terbaru. Jika di playstore belum muncul pembaruan, tutup dan buka playstore kembali ^_^");
                                builder1.setPositiveButton("Go Playstore", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        final Uri marketUri = Uri.parse("market://details?id="+getPackageName());
                                        final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

                                        // NO_HISTORY keeps the store screen off the back stack,
                                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task
                                        // of its own.
                                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        try {
                                            startActivity(myAppLinkToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        }
                                        // Runs after either launch path, so this screen closes
                                        // once the store is opened.
                                        finish();
                                    }
                                });
                                AlertDialog myDialog = builder1.create();
                                myDialog.show();
                            }

                            final JSONArray jsonArray1 = object.getJSONArray("data");

                            total = jsonArray1.length();

                            // Only the first five chapters are listed here; e.g. 12 entries add
                            // indices 0 to 4, while 3 entries add 0 to 2. The loop index becomes
                            // each row's position value.
                            if (total < 5) {
                                for (int i = 0; i < total; i++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                    String url = jsonObject.getString("url");
                                    String chapter = jsonObject.getString("chapter");
                                    String download = jsonObject.getString("download");
                                    ArrayChapterList chapterList = new ArrayChapterList(
                                            i,
                                            title1,
                                            type,
                                            chapter,
                                            url,
                                            img,
                                            download,
                                            limit,
                                            typeads
                                    );
                                    chapterArrayList.add(chapterList);
                                }
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                    String url = jsonObject.getString("url");
                                    String chapter = jsonObject.getString("chapter");
                                    String download = jsonObject.getString("download");
                                    ArrayChapterList chapterList = new ArrayChapterList(
                                            i,
                                            title1,
                                            type,
                                            chapter,
                                            url,
                                            img,
                                            download,
                                            limit,
                                            typeads);
                                    chapterArrayList.add(chapterList);
                                }
                            }
                            // The last entry of the list is used as the starting point for the reading history
                            JSONObject jsonObject = jsonArray1.getJSONObject(jsonArray1.length() - 1);
                            // With an empty data array the lookup above asks for index -1 and
                            // throws JSONException, so control jumps to the catch: the adapter is
                            // never set and finished stays false.
                            String url_early = jsonObject.getString("url");
                            String chapter_early = jsonObject.getString("chapter");

                            // History is read from this separate handler; the cursor and db opened
                            // here stay in use by the click listener in the no-history branch.
                            databaseHandler_history = new DatabaseHandler(getApplicationContext());
                            SQLiteDatabase db = databaseHandler_history.getReadableDatabase();

                            //query untuk select semua kolom
                            cursor_history = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{finalTitle});

                            // A stored row turns the button into a resume action for the saved
                            // chapter; without one, the first click records the last entry of data
                            // as history and opens it.
                            if(cursor_history.moveToFirst()){
                                String title_db= cursor_history.getString(cursor_history.getColumnIndex("title"));
                                if (title_db != null) {

                                    txt_readnow.setText("Lanjutkan Baca");

                                    final String title_history = cursor_history.getString(cursor_history.getColumnIndex("title"));
                                    final String image_history = cursor_history.getString(cursor_history.getColumnIndex("image"));
                                    final String url_history = cursor_history.getString(cursor_history.getColumnIndex("url"));
                                    String type_history = cursor_history.getString(cursor_history.getColumnIndex("type"));
                                    final String chapter_history = cursor_history.getString(cursor_history.getColumnIndex("chapter"));


                                    card_readnow.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            Intent intent;
                                            // Reader choice: with modepreview on, ImageDisplay
                                            // opens; otherwise modebacascroll on opens
                                            // ResultChapterId and off opens ModeSliderActivity.
                                            // With neither key saved, both default to false and
                                            // the slider reader opens.
                                            SharedPreferences pref = getSharedPreferences("modepreview", Context.MODE_PRIVATE);
                                            Boolean modebacareview = pref.getBoolean("status", false);
                                            if (!modebacareview) {
                                                SharedPreferences pref1 = getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                                                Boolean scrollmode = pref1.getBoolean("status", false);
                                                if (!scrollmode) {
                                                    intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                                                } else {
                                                    intent = new Intent(SinglePost.this, ResultChapterId.class);
                                                }
                                            } else {
                                                intent = new Intent(SinglePost.this, ImageDisplay.class);
                                            }
                                            // Values come from the history row, copied into final
                                            // locals before the cursor is closed below.
                                            intent.putExtra("urlchapter", url_history);
                                            intent.putExtra("image", image_history);
                                            intent.putExtra("title", title_history);
                                            intent.putExtra("chapter", chapter_history);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    });
                                    // Closed here only when a non-null title was found; the
                                    // listener already holds copies of the values it needs.
                                    cursor_history.close();
                                    databaseHandler_history.close();
                                }
                            } else {
                                card_readnow.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                        // db is the history database opened above and captured by
                                        // this listener. The insert happens on click, so just
                                        // viewing a post records nothing, and the row stores the
                                        // server title title1.
                                        db.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)",
                                                new Object[]{title1, type, url_early, img, chapter_early});

                                        Intent intent;
                                        // Same three-way reader choice as in the resume branch.
                                        SharedPreferences pref = getSharedPreferences("modepreview", Context.MODE_PRIVATE);
                                        Boolean modebacareview = pref.getBoolean("status", false);
                                        if (!modebacareview) {
                                            SharedPreferences pref1 = getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                                            Boolean scrollmode = pref1.getBoolean("status", false);
                                            if (!scrollmode) {
                                                intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                                            } else {
                                                intent = new Intent(SinglePost.this, ResultChapterId.class);
                                            }
                                        } else {
                                            intent = new Intent(SinglePost.this, ImageDisplay.class);
                                        }
                                        intent.putExtra("urlchapter", url_early);
                                        intent.putExtra("image", img);
                                        intent.putExtra("title", title1);
                                        intent.putExtra("chapter", chapter_early);
                                        // Only this first-read path forwards the limit_ads extra.
                                        intent.putExtra("limit_ads",limit);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                        // When the reader returns, onResume finds the new history
                                        // row and replaces this listener with the resume one.
                                        cursor_history.close();
                                        databaseHandler_history.close();
                                    }
                                });
                            }

                            // Bounded by both lengths: e.g. 20 genres fill all 14 views, while 3
                            // genres fill three and leave the rest with their layout visibility.
                            for (int i = 0; i < genre_array.length() && i < list_genre.length; i++) {
                                final JSONObject json = genre_array.getJSONObject(i);
                                // Final copy captured by the click listener, so each view opens
                                // GenreResult with its own genre.
                                final String genre1String = json.getString("name");
                                TextView list_txtView = findViewById(list_genre[i]);
                                list_txtView.setVisibility(View.VISIBLE);
                                list_txtView.setText(json.getString("name"));
                                list_txtView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(), GenreResult.class);
                                        intent.putExtra("genre", genre1String);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Backdrop image from the post's cover field, with the same resource
                            // disk cache setting as the thumbnail.
                            Glide.with(getApplicationContext()).load(cover)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(imagebackground);

                            // Only title and image are known here; the other two constructor
                            // arguments are passed as null.
                            ArraySinglePost singlePost = new ArraySinglePost(title1, img, null
                                    , null);
                            arraySinglePosts.add(singlePost);

                            Txtstatus.setText(status);
                            txtreleased.setText(released);
                            scoreTxt.setText(score);
                            txttype.setText(type);
                            txtauthor.setText(author);

                            // Handed to CommentActivity as an extra; until this line runs the
                            // button has no listener, so taps before the response do nothing.
                            String comment = object.getString("comment");
                            btn_seecomment.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent intent = new Intent(SinglePost.this,CommentActivity.class);
                                    intent.putExtra("comment",comment);
                                    startActivity(intent);
                                }
                            });
                        }

                        // Built after the status branches, so every status value ends with an
                        // adapter, even an empty one.
                        adapter = new ChapterListAdapter(chapterArrayList, SinglePost.this);
                        recyclerView.setAdapter(adapter);
                        // Closes the handler the field holds now, either the one from onCreate or
                        // one replaced by a favorite toggle.
                        databaseHandler.close();
                        // Set only after the adapter exists, which the notifyDataSetChanged guards
                        // rely on.
                        finished = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether parsing finished or threw, so the spinner never stays up after
                    // a response.
                    dialog.hide();
                    SharedPreferences sharedPreferences =
                            getSharedPreferences("modebacalaunching", Context.MODE_PRIVATE);
                    Boolean selectedMode = sharedPreferences.getBoolean("status", false);
                    // modebacalaunching stays false until a mode is picked in the popup, so the
                    // mode popup shows after every load until either choice sets it true.
                    if (!selectedMode){
                        // The content view is passed only for its window token.
                        onButtonShowPopupWindowClick (getWindow().getDecorView().findViewById(android.R.id.content));
                    }
                },

                error -> {
                    // Maps the Volley error subclass to a message; an error type not listed leaves
                    // message null.
                    dialog.hide();
                    String message = null;
                    if (error instanceof NetworkError) {
                        message = "Maaf, provider anda sedang bermasalah dengan cloudfare kami, mohon gunakan vpn / " +
                                "Silakan coba lagi setelah beberapa waktu !!";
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
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                });
        // Each activity instance builds its own queue on first use; recreate makes a new instance
        // and so a new queue.
        if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());
        /* Add your Requests to the RequestQueue to execute */
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further requests queued by this activity are
        // processed after it is gone.
        if (queue != null) queue.stop();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed has finished the activity, so leaving uses the
        // slide-down animation.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Makes the static URL point at this post again when it returns to the front.
        JSON_URL_CHAPTER = JSON_URL;

        // On the first resume the response has usually not arrived, so the guard skips the
        // refresh; later resumes, e.g. after coming back from a reader, redraw the chapter rows.
        if (finished)
            adapter.notifyDataSetChanged();

        // The banner listener is first set here, not in onCreate, so a banner loaded by onCreate
        // is only attached once this listener receives it; each resume destroys and reloads the
        // banner.
        if (!idPro){
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.destroy();
            ToggleBannerAd();
        }

        // History is read again on every resume, so a row written while the reader was open
        // switches the button to the resume action.
        databaseHandler_history = new DatabaseHandler(getApplicationContext());
        SQLiteDatabase db = databaseHandler_history.getReadableDatabase();

        //query untuk select semua kolom
        cursor_history = db.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{finalTitle});

        if(cursor_history.moveToFirst()){
            String title_db= cursor_history.getString(cursor_history.getColumnIndex("title"));
            if (title_db != null) {

                // Same resume listener as in the response handler; whichever of the two runs later
                // is the one that stays on the button.
                txt_readnow.setText("Lanjutkan Baca");

                final String title_history = cursor_history.getString(cursor_history.getColumnIndex("title"));
                final String image_history = cursor_history.getString(cursor_history.getColumnIndex("image"));
                final String url_history = cursor_history.getString(cursor_history.getColumnIndex("url"));
                String type_history = cursor_history.getString(cursor_history.getColumnIndex("type"));
                final String chapter_history = cursor_history.getString(cursor_history.getColumnIndex("chapter"));

                card_readnow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent;
                        SharedPreferences pref = getSharedPreferences("modepreview", Context.MODE_PRIVATE);
                        Boolean modebacareview = pref.getBoolean("status", false);
                        if (!modebacareview) {
                            SharedPreferences pref1 = getSharedPreferences("modebacascroll", Context.MODE_PRIVATE);
                            Boolean scrollmode = pref1.getBoolean("status", false);
                            if (!scrollmode){
                                intent = new Intent(SinglePost.this, ModeSliderActivity.class);
                            } else {
                                intent = new Intent(SinglePost.this, ResultChapterId.class);
                            }
                        } else {
                            intent = new Intent(SinglePost.this, ImageDisplay.class);
                        }
                        intent.putExtra("urlchapter", url_history);
                        intent.putExtra("image", image_history);
                        intent.putExtra("title", title_history);
                        intent.putExtra("chapter", chapter_history);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                cursor_history.close();
                databaseHandler_history.close();
            }
        } else {
            // Nothing was found, so the resources are released and the current listener is left
            // untouched.
            cursor_history.close();
            databaseHandler_history.close();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate goes through onBackPressed, so it uses the same exit
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Found and filled in onCreate with the raw intent title.
     */
    TextView titlesinglepost;
    /**
     * rcylercomment must be assigned before this is called, since it is dereferenced directly.
     */
    private void init_set(){
        LinearLayoutManager set_layout  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcylercomment.setLayoutManager(set_layout);
    }
    public void onButtonShowPopupWindowClick(View view) {

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the popup's own MATCH_PARENT width and height size it.
        View popupView = inflater.inflate(R.layout.popup_modebaca, null);

        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);


        TextView modescroll = (TextView) popupView.findViewById(R.id.modescroll);
        modescroll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scroll mode stores modebacascroll as true; apply updates the in-memory
                // preferences at once, so the next reader choice sees it even before the disk
                // write ends.
                SharedPreferences sharedPreferences =
                        getApplicationContext().getSharedPreferences(
                                "modebacascroll", Context.MODE_PRIVATE
                        );

                SharedPreferences.Editor sharedPreferences_edit = sharedPreferences.edit();
                sharedPreferences_edit.putBoolean("status",true);
                sharedPreferences_edit.apply();

                // Setting the launching flag to true stops the popup from appearing after later
                // loads.
                SharedPreferences sharedPreferences_launching =
                        getApplicationContext().getSharedPreferences(
                                "modebacalaunching", Context.MODE_PRIVATE
                        );

                SharedPreferences.Editor sharedPreferences_edit_launching = sharedPreferences_launching.edit();
                sharedPreferences_edit_launching.putBoolean("status",true);
                sharedPreferences_edit_launching.apply();
                // Rebinds the chapter rows after the mode change, guarded because the adapter may
                // not exist yet.
                if (finished) adapter.notifyDataSetChanged();

                popupWindow.dismiss();
            }
        });

        TextView modeslide = (TextView) popupView.findViewById(R.id.modeslide);
        modeslide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Slide mode stores modebacascroll as false, which makes the reader choice pick
                // ModeSliderActivity unless modepreview is on.
                SharedPreferences sharedPreferences =
                        getApplicationContext().getSharedPreferences(
                                "modebacascroll", Context.MODE_PRIVATE
                        );

                SharedPreferences.Editor sharedPreferences_edit = sharedPreferences.edit();
                sharedPreferences_edit.putBoolean("status",false);
                sharedPreferences_edit.apply();

                SharedPreferences sharedPreferences_launching =
                        getApplicationContext().getSharedPreferences(
                                "modebacalaunching", Context.MODE_PRIVATE
                        );

                SharedPreferences.Editor sharedPreferences_edit_launching = sharedPreferences_launching.edit();
                sharedPreferences_edit_launching.putBoolean("status",true);
                sharedPreferences_edit_launching.apply();
                if (finished) adapter.notifyDataSetChanged();

                popupWindow.dismiss();
            }
        });

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    /**
     * Inflates the same mode layout into a full-size popup without the focusable flag and without
     * any click handlers, shown as a drop-down anchored to its own view.
     */
    public void showPopup(View v) {

        View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_modebaca,null);

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        final PopupWindow pw = new PopupWindow(popupView, width, height);
        pw.showAsDropDown(popupView, 0, 0);

    }


    /**
     * Only the ready callback acts, by reloading the banner; errors, starts and finishes are
     * ignored.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            ToggleBannerAd();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }
    }

    /**
     * Attaches each loaded banner to the single_post layout and reloads after an unload, which
     * keeps a banner on screen.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Stored so the next ToggleBannerAd destroys this banner before loading another.
            bannerView = view;
            // A view can have only one parent, and addView throws if it already has one, so the
            // banner is first detached from any previous container.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }

            ((ViewGroup)findViewById(R.id.single_post)).addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Cleared before reloading so ToggleBannerAd takes the branch that skips the destroy
            // call.
            bannerView = null;
            ToggleBannerAd();
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
            // Errors are only printed; no reload happens on this path.
            System.out.print("error jancok "+message);
        }
    }
}
