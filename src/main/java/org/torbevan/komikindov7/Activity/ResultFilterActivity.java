/*
 * Shows paginated search results for a filter URL passed in the launching intent, fetching each
 * page as JSON with Volley and appending the items to a list that backs a RecyclerView adapter.
 * The first page uses the URL as given. Each later page is requested when the list is scrolled to
 * its bottom and comes to rest, by adding "&paged=N" to the URL. The mLoading flag is shared
 * between the scroll listener and the request callbacks so that only one page request is in flight
 * at a time. Unless the "pro" preference flag is set, Unity banner ads are loaded and attached to
 * a layout container, and a new banner is requested whenever the current one unloads.
 */
package org.torbevan.komikindov7.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ResultFilterAdapter;
import org.torbevan.komikindov7.Array.ArrayResultFilter;
import org.torbevan.komikindov7.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFilterActivity extends AppCompatActivity{
    private RecyclerView recyclerView;
    private List<ArrayResultFilter> arrayResultFilterList;
    ResultFilterAdapter adapter;
    private TextView txtstatus, txttype, txtgenre, txtnoresult;
    /**
     * Starts true so the scroll listener cannot ask for a second page before the first response
     * arrives; only the loadPlayer callbacks clear it.
     */
    private boolean mLoading = true;
    /**
     * Number of the most recently requested page; the initial request has no paged parameter and
     * counts as page 1.
     */
    private int mCurrentPage = 1;
    RequestQueue requestQueue;

    /**
     * Read from the "pro_key" entry of the "pro" preferences; when true, onCreate and onResume
     * skip all ad setup.
     */
    boolean idPro;

    private String placementIdBanner;

    /**
     * Set by the banner listener when a banner loads and cleared when it unloads; ToggleBannerAd
     * uses it to decide whether an old banner must be destroyed first.
     */
    private View bannerView;

    Activity myActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_filter);

        txtstatus = findViewById(R.id.txtstatus);
        txttype = findViewById(R.id.txttype);
        txtgenre = findViewById(R.id.txtgenre);
        txtnoresult = findViewById(R.id.txtnoresult);

        arrayResultFilterList = new ArrayList<>();

        myActivity = this;
        placementIdBanner = "banner";

        SharedPreferences getpro = this.getSharedPreferences("pro", 0);
        idPro = getpro.getBoolean("pro_key", false);

        if (!idPro){
            UnityAds.setListener(new UnityAdsListener());
            ToggleBannerAd();
        }

        Intent intent = getIntent();
        // The launching intent must carry the extras url_filter, status, type and genre; the
        // equals calls below need status and type to be non-null.
        final String JSON_URL = intent.getExtras().getString("url_filter");

        String getstatus = intent.getExtras().getString("status");
        String gettype = intent.getExtras().getString("type");
        String getgenre = intent.getExtras().getString("genre");

        // An empty status or type is shown as "All", while genre is shown exactly as passed.
        String status = getstatus.equals("") ? "All":getstatus;
        String type =gettype.equals("") ? "All":gettype;

        txtgenre.setText(getgenre);
        txttype.setText(type);
        txtstatus.setText(status);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false only at the bottom of the list, and requiring
                // the idle state means one request per scroll that ends there. For example, after
                // page 1 has loaded, mCurrentPage becomes 2 and the URL ends in "&paged=2".
                if (!recyclerView.canScrollVertically(1)){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if (!mLoading){
                            mCurrentPage++;
                            String url_berjalan =  JSON_URL +  "&paged=" + mCurrentPage;
                            // Set before sending so that more idle events at the bottom do not
                            // send duplicate requests for the same page.
                            mLoading = true;

                            loadPlayer(url_berjalan);
                        }
                    }
                }
            }
        });

        // Volley delivers the response later on the main thread, so the adapter assigned below is
        // in place before onResponse notifies it.
        loadPlayer(JSON_URL);

        adapter = new ResultFilterAdapter(arrayResultFilterList, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a GET for one page and appends its items. A body starting with "[" is read as a page
     * of results, and a body starting with "{" makes the no-result text visible.
     */
    private void loadPlayer(String url){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.trim().startsWith("[")){
                                JSONArray array = new JSONArray(response);

                                for (int i = 0; i < array.length(); i++){
                                    JSONObject o = array.getJSONObject(i);
                                    String title = o.getString("title");
                                    String gambar = o.getString("img");
                                    String type = o.getString("type");
                                    String url = o.getString("url");
                                    String score = o.getString("score");
                                    String chapter = o.getString("chapter");

                                    // The genre list is flattened into one string by
                                    // Arrays.toString; for example, ["Action","Drama"] becomes
                                    // "[Action, Drama]".
                                    JSONArray jsonArray = o.getJSONArray("genre");
                                    String [] genreArray = new String[jsonArray.length()];
                                    for (int x=0; x<jsonArray.length(); x++) {
                                        genreArray[x] = jsonArray.optString(x);
                                    }
                                    String genre =  Arrays.toString(genreArray);
                                    ArrayResultFilter resultFilter = new ArrayResultFilter(title, gambar, url, type, chapter, score, genre);
                                    arrayResultFilterList.add(resultFilter);
                                }
                                adapter.notifyDataSetChanged();
                                // Paging is re-enabled only after a whole array has been parsed.
                                mLoading = false;
                            }else if (response.trim().startsWith("{")){
                                // mLoading stays true on this path, so scrolling to the bottom
                                // requests no more pages.
                                txtnoresult.setVisibility(View.VISIBLE);
                                System.out.println(response);
                            }
                        } catch (JSONException e) {
                            // Items appended before a malformed entry stay in the list.
                            e.printStackTrace();
                            mLoading = false;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // In Volley, NoConnectionError is a subclass of NetworkError, so this first branch
                // handles it as well. The message text is chosen only by the error's type.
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
                mLoading = false;
                // Undoes the increment made by the scroll listener so that the next scroll retries
                // the same page; for example, a failed request for page 3 sets the counter back to
                // 2.
                mCurrentPage--;
            }
        });

        // The queue is created lazily on the first request, reused for every later page, and
        // stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * When Unity Ads reports a placement as ready, it reloads the banner through ToggleBannerAd.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            ToggleBannerAd();
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // do nothing
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // do nothing
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers together with the activity, so no further queued page
        // requests are processed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!idPro){
            // On each resume, registers the banner listener, destroys any existing banner and
            // loads a fresh one. onCreate loads a banner before this listener is registered.
            UnityBanners.setBannerListener(new UnityBannerListener());
            // release previous banner
            UnityBanners.destroy();
            ToggleBannerAd();
        }

    }

    /**
     * Both branches place the banner at the bottom center and load the "banner" placement; when a
     * banner view is already held, the old banner is destroyed before loading.
     */
    public void ToggleBannerAd() {
        if(bannerView == null) {
            // set up banner position
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);

            // load banner
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        } else {
            // release old banner
            UnityBanners.destroy();

            // set up banner position
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);

            // load banner
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        }
    }

    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // set banner view and add it to the view hierarchy
            bannerView = view;
            // A View can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            if(view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            ViewGroup viewGroup = findViewById(R.id.lnr_banner);
            viewGroup.addView(bannerView);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // set banner to null
            bannerView = null;

            // Requesting a new banner right after an unload keeps a banner on screen.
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
            System.out.print("error jancok " + message);
        }
    }
}
