/*
 * Activity that shows a paged list fetched from Config.JSON_URL_LATEST, following the same
 * scroll-to-load pattern as the manhwa fragment. onCreate reads the pro flag, sets up the banner
 * when it is false, builds the list and requests page 1. The scroll listener updates
 * URL_LIST_MANGA and mCurrentPage before calling loadPlayer, which reads that field when building
 * the request. Each page's JSON array is parsed into ArrayKomikLatest items appended to
 * arrayMoreMangas, and mLoading gates further requests until a response or error arrives. Refresh
 * recreates the whole activity, and requests use a 30-second timeout policy.
 */
package org.torbevan.komikindov7.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ListLatestHomeAdapter;
import org.torbevan.komikindov7.Array.ArrayKomikLatest;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite the fragment name, this is a full activity with its own layout and lifecycle.
 */
public class FragmentMoreMangaPopuler extends AppCompatActivity {


    /**
     * Page appended to URL. It rises on each scroll-triggered load and drops back by one when a
     * request fails.
     */
    private int mCurrentPage = 1;
    private int totalPages = 10;

    /**
     * Starts true so no scroll-triggered request can be sent until the first page's response or
     * error clears it.
     */
    private boolean mLoading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. Pages are only appended to it.
     */
    private List<ArrayKomikLatest> arrayMoreMangas;

    /**
     * Static base URL. The page number is concatenated directly, so page 1 is this string plus
     * "1".
     */
    private static final String URL = Config.JSON_URL_LATEST;
    /**
     * Current request URL. loadPlayer reads this field, so it must be updated before each call.
     */
    String URL_LIST_MANGA;
    ProgressBar progressBar;
    ListLatestHomeAdapter adapter;

    boolean idPro;
    private LinearLayout lnr_banner;
    /**
     * Created on the first request, reused for every page, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    // UnityAds
    private String placementIdBanner = "banner";
    // /UnityAds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more_latest);

        // UnityAds
        lnr_banner = findViewById(R.id.lnr_banner);
        SharedPreferences preferenceSettings = getSharedPreferences("pro", 0);
        // Mode 0 is MODE_PRIVATE. A missing key reads as false, which enables ads.
        idPro = preferenceSettings.getBoolean("pro_key", false);
        // /UnityAds

        progressBar = findViewById(R.id.progressBar);
        URL_LIST_MANGA = URL + mCurrentPage;
        arrayMoreMangas = new ArrayList<>();

        // UnityAds
        if (!idPro) {
            // The listener reloads the banner whenever an ad placement becomes ready, and
            // ToggleBannerAd starts a load immediately.
            UnityAds.setListener(new UnityAdsListener());
            ToggleBannerAd();
        }
        // /UnityAds

        recyclerView = findViewById(R.id.rclviewmore);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end of the list, an idle scroll and no request in flight together trigger
                // the next page. For example, the bottom after page 1 loads requests page 2.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading) {
                    Log.d("-----", "end");

                    // Load the next page when the list is scrolled to the bottom
                    mCurrentPage += 1;
                    URL_LIST_MANGA = URL + mCurrentPage;
                    // Set before sending so repeated idle events at the bottom do not queue the
                    // same page twice.
                    mLoading = true;

                    loadPlayer();
                }
            }
        });


        LinearLayout refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentMoreMangaPopuler.this.refreshMyData();
            }
        });
        // The adapter is assigned just below. Volley posts responses to the main thread, so the
        // callback runs after onCreate returns.
        loadPlayer();

        adapter =  new ListLatestHomeAdapter(arrayMoreMangas,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * recreate rebuilds the activity, so onCreate runs again with mCurrentPage 1 and a new empty
     * list.
     */
    public void refreshMyData() {
        this.recreate();
    }

    private void loadPlayer() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL_LIST_MANGA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Expects a JSON array of objects, each carrying every key read below and a
                    // nested "data" object. A missing key throws JSONException and the rest of the
                    // page is skipped.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        String title = object.getString("title");
                        String img = object.getString("img");
                        String type = object.getString("type");
                        String score = object.getString("score");
                        String views = object.getString("views");
                        String colorized = object.getString("colorized");
                        String status = object.getString("status");
                        String url = object.getString("url");

                        JSONObject chobj = object.getJSONObject("data");
                        String urlchapter = chobj.getString("url");
                        // For example, a chapter value of "7" is shown as "Chapter 7".
                        String chapterchapter = "Chapter " + chobj.getString("chapter");
                        String timechapter = chobj.getString("time");


                        // The constructor order puts type after url, unlike the order the fields
                        // are read.
                        ArrayKomikLatest arrayKomik = new ArrayKomikLatest(title, img, score, views
                                , colorized, status, url, type,
                                chapterchapter, timechapter,urlchapter);
                        arrayMoreMangas.add(arrayKomik);

                    }
                    adapter.notifyDataSetChanged();
                    // Cleared even for an empty array, so the next bottom scroll asks for the
                    // following page.
                    mLoading = false;
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoading = false;
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading = false;
                // Reverts the scroll listener's increment so the same page is requested again on
                // the next bottom scroll.
                mCurrentPage -= 1;
                progressBar.setVisibility(View.GONE);

                if (getApplicationContext() != null) {
                    String message = null;
                    // The first matching branch sets the message. Volley's NoConnectionError is a
                    // NetworkError, so it lands in this first branch.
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
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }


            }
        });

        if (getApplicationContext() != null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
            // waits 30000 ms and the retry waits 30000 + 30000 × 1 = 60000 ms.
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            // The queue is reused across pages, so only the first request creates it.
            requestQueue.add(stringRequest);
        }

    }

    // UnityAds
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            ToggleBannerAd();
        }
        @Override
        public void onUnityAdsStart(String placementId) {

        }
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
    //Banner Ad Listener
    private class UnityBannerListener implements IUnityBannerListener{
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Records the view so ToggleBannerAd destroys it before the next load. Removing it
            // from any existing parent frees it for reattachment, since a View may have only one
            // parent.
            bannerView = view;
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }

        }
        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Called when the banner is destroyed. A new banner can be loaded at this stage.
            bannerView = null;
            ToggleBannerAd();
        }
        @Override
        public void onUnityBannerShow(String placementId) {
            // Called when the banner is visible to a user.
        }
        @Override
        public void onUnityBannerClick(String placementId) {
            // Called when the banner is clicked.
        }
        @Override
        public void onUnityBannerHide(String placementId) {
            // Called when the banner is hidden.
        }
        @Override
        public void onUnityBannerError(String message) {
            // Banner failures are only printed to standard output, with no retry.
            System.out.print("error jancok " + message);

        }
    }
    //banner ad listener end
    private View bannerView;

    /**
     * Loads a bottom-center banner for this activity. If one is already recorded, it is destroyed
     * first. The loaded view arrives through onUnityBannerLoaded.
     */
    public void ToggleBannerAd(){
        if (bannerView == null){
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(this, placementIdBanner);
        } else{
            UnityBanners.destroy();
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(this, placementIdBanner);
        }
    }

    /**
     * Registers a new banner listener on every resume, destroys any current banner and loads a
     * fresh one. Banner callbacks therefore reach this activity only after it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!idPro){
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.destroy();
            ToggleBannerAd();
        }

    }
    // /UnityAds

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so pending page requests are not processed
        // after the activity is gone.
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
