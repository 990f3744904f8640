/*
 * Shows a vertically scrolling, paged list of manhwa titles fetched as JSON, plus a bottom banner
 * ad unless a stored "pro" flag is set. onCreateView builds the list and requests page 1 through
 * loadPlayer. A scroll listener then asks for the next page once the list reaches its bottom and
 * no request is in flight. loadPlayer parses each JSON object into an ArrayKomikLatest and appends
 * it to the list the adapter displays, and it clears mLoading on success or failure so paging can
 * resume. The banner listener set in onResume and ToggleBannerAd share bannerView, so a new banner
 * is loaded whenever the current one is unloaded.
 */
package org.torbevan.komikindov7.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import java.util.List;

import org.torbevan.komikindov7.Activity.ActivityManga;
import org.torbevan.komikindov7.Adapter.ListLatestHomeAdapter;
import org.torbevan.komikindov7.Array.ArrayKomikLatest;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads pages lazily by scroll position and adds a Unity banner into lnr_banner for users without
 * the pro flag.
 */
public class FragmentManhwa extends Fragment {


    /**
     * Page number appended to the base URL. It starts at 1, rises by one for each scroll-triggered
     * load and drops by one after a failed request.
     */
    private int mCurrentPage = 1;

    /**
     * Starts true so the scroll listener cannot fire a second request before the first page's
     * response arrives. Both loadPlayer callbacks set it back to false.
     */
    private boolean mLoading = true;


    private RecyclerView recyclerView;


    /**
     * The list the adapter displays. Each page's items are appended and nothing here clears it, so
     * scrolling accumulates every loaded page.
     */
    private List<ArrayKomikLatest> arrayKomikList;

    ProgressBar progressBar;
    Activity myActivity;
    ListLatestHomeAdapter adapter;
    private String URL;
    private String URL_MANGA;
    private TextView title;
    /**
     * Base list URL. The page number is concatenated straight onto it, so page 3 is requested as
     * this string followed by "3".
     */
    private String MANHWA = Config.JSON_Manhwa_all;
    private LinearLayout lnr_banner;
    /**
     * True when the "pro" preferences hold pro_key = true. In that case neither onCreateView nor
     * onResume sets up any ad.
     */
    boolean idPro;
    /**
     * Created lazily on the first request, reused for every page, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    // UnityAds
    private String placementIdBanner = "banner";
    // /UnityAds

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more_latest,container,false);
        // Mode 0 is MODE_PRIVATE. The default of false means ads are shown when the key has never
        // been written.
        SharedPreferences preferenceSettings = getActivity().getSharedPreferences("pro", 0);
        idPro = preferenceSettings.getBoolean("pro_key", false);

        // Kept for ToggleBannerAd, which hands it to UnityBanners.loadBanner.
        myActivity = getActivity();

        // UnityAds
        lnr_banner = view.findViewById(R.id.lnr_banner);

        // Registers a listener whose onUnityAdsReady reloads the banner, and also starts a banner
        // load right away.
        if (!idPro) {
            UnityAds.setListener(new UnityAdsListener());
            ToggleBannerAd();
        }
        // /UnityAds

        progressBar = view.findViewById(R.id.progressBar);



        URL =  MANHWA;
        title = view.findViewById(R.id.title);
        title.setText("Manhwa");



        mCurrentPage = 1;
        // For the first page this is the manhwa base URL followed by "1".
        URL_MANGA = URL + mCurrentPage;
        arrayKomikList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.rclviewmore);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once nothing more lies below. Together with the
                // idle state and no request in flight, this means reaching the bottom after page 2
                // has loaded requests page 3.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading) {

                    // Load the next page when the list is scrolled to the bottom
                    mCurrentPage += 1;
                    URL_MANGA = URL + mCurrentPage;
                    // Set before the request goes out so later idle events at the bottom do not
                    // queue duplicate requests for the same page.
                    mLoading = true;

                    loadPlayer(URL_MANGA);
                }
            }
        });


        LinearLayout refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be ActivityManga. Under any other host it throws
                // ClassCastException.
                ActivityManga activityManga = (ActivityManga) getActivity();
                activityManga.refreshMyData();
            }
        });
        // The request is queued before the adapter exists. Volley delivers responses on the main
        // thread, so the callback runs only after this method has returned and the adapter has
        // been set.
        loadPlayer(URL_MANGA);

        adapter =  new ListLatestHomeAdapter(arrayKomikList,getActivity());
        recyclerView.setAdapter(adapter);
        return  view;

    }



    /**
     * The parameter shadows the URL field. Callers pass the already page-suffixed URL_MANGA.
     */
    private void loadPlayer(String URL) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The response must be a JSON array of objects. Each object needs every key
                    // read below plus a nested "data" object, or a JSONException skips the rest of
                    // that page.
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
                        // For example, a chapter value of "12" becomes "Chapter 12".
                        String chapterchapter = "Chapter " + chobj.getString("chapter");
                        String timechapter = chobj.getString("time");


                        // The constructor takes type after url, not in the order the fields are
                        // read above.
                        ArrayKomikLatest arrayKomik = new ArrayKomikLatest(title, img, score, views
                                , colorized, status, url, type,
                                chapterchapter, timechapter, urlchapter);
                        arrayKomikList.add(arrayKomik);

                    }
                    // An empty array appends nothing but still clears mLoading, so the next bottom
                    // scroll requests the following page.
                    mLoading = false;
                    adapter.notifyDataSetChanged();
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
                // Undoes the scroll listener's increment so the next bottom scroll retries the
                // same page. If page 3 fails, mCurrentPage returns to 2 and the next scroll asks
                // for 3 again.
                mCurrentPage -= 1;
                progressBar.setVisibility(View.GONE);

                // The first matching branch wins. In Volley, NoConnectionError extends
                // NetworkError, so it is caught by the first branch.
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
                // getActivity() is null once the fragment is detached, so the toast is shown only
                // while it is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }



            }
        });

        // When the fragment is detached, the request is built but never queued.
        if (getActivity() != null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }

    }
    /**
     * Reloads the banner each time an ad placement reports ready. The other callbacks do nothing.
     */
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

    /**
     * With no banner recorded, loads one at bottom center. Otherwise it destroys the current
     * banner first, then loads. Either way the new view arrives through onUnityBannerLoaded.
     */
    public void ToggleBannerAd(){
        if (bannerView == null){
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        } else{
            UnityBanners.destroy();
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        }
    }

    //Banner Ad Listener
    private class UnityBannerListener implements IUnityBannerListener{

        @Override
        public void onUnityBannerError(String message) {
            // Reports banner errors only on standard output, with no retry.
            System.out.print("error jancok " + message);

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
        public void onUnityBannerLoaded(String placementId, View view) {
            // Recording the view lets ToggleBannerAd know a banner exists.
            bannerView = view;
            // A View can have only one parent, so it is detached from any previous container
            // before being added to lnr_banner. Adding it otherwise would throw
            // IllegalStateException.
            if (view.getParent() == null) {
                lnr_banner.addView(view);
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                lnr_banner.addView(view);
            }
        }
        @Override
        public void onUnityBannerShow(String placementId) {
            // Called when the banner is visible to a user.
        }
        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Called when the banner is destroyed. A new banner can be loaded at this stage.
            bannerView = null;
            // Clearing bannerView first makes ToggleBannerAd take the plain load branch.
            ToggleBannerAd();
        }
    }
    //banner ad listener end
    private View bannerView;
    /**
     * Registers a fresh banner listener on every resume, then destroys any current banner and
     * loads a new one. Banner callbacks therefore only reach this fragment after it has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!idPro) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.destroy();
            ToggleBannerAd();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not processed after the fragment is
        // destroyed.
        if (requestQueue != null) requestQueue.stop();
    }


 }
