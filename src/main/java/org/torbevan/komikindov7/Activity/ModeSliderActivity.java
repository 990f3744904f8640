/*
 * Shows one chapter's pages in a horizontal RecyclerView that a PagerSnapHelper settles on one
 * page per swipe. loadChapter fetches the chapter JSON, stores the ad limit, ad type and neighbour
 * URLs, replaces the page adapter and updates this title's row in the history table. The next and
 * prev buttons go through openChapter. It records the target URL in latesturlhistory, then uses
 * the pro flag and a countdown kept in the "limit_ads" preferences to decide whether to load at
 * once or show a Unity or AppLovin ad first. The shared request queue is created on the first load
 * and stopped in onDestroy.
 */
package org.torbevan.komikindov7.Activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.torbevan.komikindov7.Adapter.BacaDariSampingAdapter;
import org.torbevan.komikindov7.Array.ArrayBacaDariSamping;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// slide mode: the chapter's pages one screen at a time, with the scroll reader's history and ad rules
public class ModeSliderActivity extends AppCompatActivity {
    private RecyclerView listimage;
    private TextView txt_chapter;
    private Button next, prev;
    /**
     * url_next and url_prev are replaced by every loaded chapter and are null when the response
     * lacks that key.
     */
    private String title1, url_next, url_prev;
    /**
     * Both are refreshed from each chapter response and read by openChapter when the user moves
     * on.
     */
    private int limit_ads, typeads;
    /**
     * Read once in onCreate from the "pro" preferences; when true, openChapter skips all ad
     * handling.
     */
    private boolean idPro;
    /**
     * The Unity placement checked and shown when typeads is 0.
     */
    private String placementId = "video";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_slider);

        idPro = getSharedPreferences("pro", MODE_PRIVATE).getBoolean("pro_key", false);
        title1 = getIntent().getExtras().getString("title");
        TextView txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText(title1);
        txt_chapter = (TextView) findViewById(R.id.txt_chapter);

        listimage = (RecyclerView) findViewById(R.id.listimage);
        listimage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each fling settle on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(listimage);

        next = (Button) findViewById(R.id.next);
        prev = (Button) findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChapter(url_next);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChapter(url_prev);
            }
        });

        // The first chapter's URL comes from the "urlchapter" extra; later ones come from the next
        // and prev fields of each response.
        loadChapter(getIntent().getExtras().getString("urlchapter"));
    }

    private void loadChapter(final String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String chapter = json.getString("chapter");
                    limit_ads = json.getInt("limit");
                    typeads = json.getInt("typeads");
                    url_next = json.has("next") ? json.getString("next") : null;
                    url_prev = json.has("prev") ? json.getString("prev") : null;
                    // INVISIBLE hides a button but keeps its space in the layout.
                    next.setVisibility(url_next != null ? View.VISIBLE : View.INVISIBLE);
                    prev.setVisibility(url_prev != null ? View.VISIBLE : View.INVISIBLE);
                    txt_chapter.setText("Chapter " + chapter);

                    JSONArray image = json.getJSONArray("image");
                    List<ArrayBacaDariSamping> pages = new ArrayList<>();
                    for (int i = 0; i < image.length(); i++) {
                        pages.add(new ArrayBacaDariSamping(image.getString(i)));
                    }
                    // A fresh adapter per chapter discards the previous chapter's pages.
                    listimage.setAdapter(new BacaDariSampingAdapter(pages, getApplicationContext()));

                    DatabaseHandler databaseHandler = new DatabaseHandler(ModeSliderActivity.this);
                    SQLiteDatabase db = databaseHandler.getWritableDatabase();
                    // Only updates an existing history row whose title matches, so no row is
                    // written when none exists for this title. The stored URL is the one just
                    // loaded.
                    db.execSQL("UPDATE  history SET chapter = ?, url = ?, currenttime = ? WHERE title = ?",
                            new Object[]{chapter, url, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), title1});
                    databaseHandler.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    // next/prev: mark the chapter read, count limit_ads down and at zero take the ad branch typeads names
    private void openChapter(final String url) {
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        // Each target URL is inserted only if it is not already present, so it is recorded once
        // however often it is opened.
        Cursor cursor = db.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{url});
        if (!cursor.moveToFirst()) {
            db.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
        }
        cursor.close();
        databaseHandler.close();

        final SharedPreferences sharedPreferences_limit_ads = getSharedPreferences("limit_ads", MODE_PRIVATE);
        // If no count is saved yet, the current chapter's limit_ads is the starting value. For
        // example, with limit 3, three taps store 2, 1 and 0 and load without an ad; the fourth
        // tap finds 0 and takes an ad branch.
        int idCount = sharedPreferences_limit_ads.getInt("count", limit_ads);
        // Pro users never decrement the count.
        if (idPro) {
            loadChapter(url);
        } else if (idCount > 0) {
            sharedPreferences_limit_ads.edit().putInt("count", idCount - 1).apply();
            loadChapter(url);
        } else if (typeads == 0 && UnityAds.isReady(placementId)) {
            UnityAds.setListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    // The count is reset to limit_ads when the ad starts, not when it finishes, so
                    // a skipped ad still resets it.
                    sharedPreferences_limit_ads.edit().putInt("count", limit_ads).apply();
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // The chapter loads after the ad ends, whatever its finish state.
                    loadChapter(url);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    // An ad error also loads the chapter, so the reader is not left on the old
                    // page.
                    loadChapter(url);
                }
            });
            UnityAds.show(this);
        } else {
            // Type 2 requests an AppLovin interstitial, and the count resets only if one is
            // received. Otherwise the count stays at 0 and the next tap tries an ad again.
            if (typeads == 2) {
                AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        sharedPreferences_limit_ads.edit().putInt("count", limit_ads).apply();
                        AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ModeSliderActivity.this), ModeSliderActivity.this).showAndRender(appLovinAd);
                    }

                    @Override
                    public void failedToReceiveAd(int code) {
                    }
                });
            }
            // Loads right away without waiting for the AppLovin request, so any interstitial is
            // shown while the new chapter loads.
            loadChapter(url);
        }
    }
}
