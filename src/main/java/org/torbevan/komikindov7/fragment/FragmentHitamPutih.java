/*
 * Shows a paged, endlessly scrolling list of the latest comic entries from the black-and-white
 * feed, plus a bottom banner ad for users without the pro flag. Pages are fetched with Volley by
 * appending the page number to the feed URL. Each response is appended to one shared list behind a
 * single ListLatestHomeAdapter, and the mLoading flag keeps scroll events from requesting a new
 * page while one is in flight. The banner is driven by Unity Ads callbacks: readiness and
 * unloading both call ToggleBannerAd, and a loaded banner view is moved into lnr_banner.
 */
package org.torbevan.komikindov7.fragment;

import static android.content.Context.MODE_PRIVATE;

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

import androidx.annotation.NonNull;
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

public class FragmentHitamPutih extends Fragment {
    private RecyclerView recyclerView;
    private List<ArrayKomikLatest> arrayKomikList;
    /**
     * Number of the last page requested. It is incremented before each scroll load and decremented
     * when that load fails, so a retry asks for the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Starts true so scrolling cannot trigger a second request before the first page arrives. It
     * is set false when any response or error comes back.
     */
    private boolean mLoading = true;
    ListLatestHomeAdapter adapter;
    /**
     * URL is the feed prefix and URL_MANGA the full page address; for example, page 3 is the
     * prefix followed by 3.
     */
    String URL,MANGA = Config.JSON_Hitam_Putih,URL_MANGA;
    private TextView title;
    ProgressBar progressBar;
    /**
     * Read once per view from the pro preferences; when true, no ad listener is set and no banner
     * is loaded.
     */
    boolean idPro;
    RequestQueue requestQueue;
    private View bannerView;
    private LinearLayout lnr_banner;
    Activity myActivity;
    private String placementIdBanner = "banner";
    public FragmentHitamPutih(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_latest, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pro",MODE_PRIVATE);
        // Defaults to false, so a missing key counts as a non-pro user and ads are shown.
        idPro = sharedPreferences.getBoolean("pro_key", false);
        myActivity = getActivity();

        lnr_banner = view.findViewById(R.id.lnr_banner);
        if (idPro == false) {
            // The ads listener is set before the first banner request so the ready callback can
            // also start a load.
            UnityAds.setListener(new FragmentHitamPutih.UnityAdsListener());
            ToggleBannerAd();
        }

        URL = MANGA;
        TextView title = view.findViewById(R.id.title);
        progressBar = view.findViewById(R.id.progressBar);
        title.setText("Hitam Putih");
        // Reset because a recreated view starts again from the first page with an empty list.
        mCurrentPage = 1;
        URL_MANGA = URL+mCurrentPage;
        arrayKomikList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rclviewmore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Skipped while a request is pending, so repeated idle events at the
                        // bottom cannot request a page twice.
                        if(!mLoading){
                            mCurrentPage +=1;
                            URL_MANGA = URL+mCurrentPage;
                            mLoading = true;
                            loadPlayer(URL_MANGA);
                        }
                    }
                }
            }
        });
        LinearLayout imgrefresh = view.findViewById(R.id.refresh);
        // The refresh is delegated to the host activity, which must be an ActivityManga; in any
        // other host the cast throws a ClassCastException.
        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityManga)getActivity()).refreshMyData();
            }
        });
        // The adapter is bound once to the shared list; later pages are appended to that list and
        // announced with notifyDataSetChanged.
        adapter = new ListLatestHomeAdapter(arrayKomikList,getActivity());
        recyclerView.setAdapter(adapter);
        loadPlayer(URL_MANGA);
        return view;
    }
    private void loadPlayer(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element must carry title, img, type, score, views, colorized, status,
                    // url and a data object holding the newest chapter's url, chapter and time.
                    JSONArray s = new JSONArray(response);
                    for (int i = 0; i < s.length(); i++) {
                        JSONObject itemObj = s.getJSONObject(i);
                        String title = itemObj.getString("title");
                        String image = itemObj.getString("img");
                        String type = itemObj.getString("type");
                        String score = itemObj.getString("score");
                        String views = itemObj.getString("views");
                        String colorized = itemObj.getString("colorized");
                        String status = itemObj.getString("status");
                        String urlmanga=itemObj.getString("url");
                        JSONObject chapterData = itemObj.getJSONObject("data");
                        String urlchapter = chapterData.getString("url");
                        // The chapter number is prefixed for display; for example, 12 becomes
                        // Chapter 12.
                        String Chapter = "Chapter " + chapterData.getString("chapter");
                        String time = chapterData.getString("time");
                        ArrayKomikLatest list = new ArrayKomikLatest(title, image, score, views, colorized, status,urlmanga,type,Chapter,time,urlchapter);
                        arrayKomikList.add(list);
                    }
                    // Cleared only after the whole page is appended, which re-enables loading the
                    // next page.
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
                // Undoes the increment from the scroll handler; for example, a failed load of page
                // 4 sets the counter back to 3, so the next scroll asks for page 4 again.
                mCurrentPage -= 1;
                progressBar.setVisibility(View.GONE);
                String errorMsg = null;
                if (error instanceof NetworkError) {
                    errorMsg = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof ServerError) {
                    errorMsg = "Server Maintance. Silahkan coba lagi nanti !";
                } else if (error instanceof AuthFailureError) {
                    errorMsg = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof ParseError) {
                    errorMsg = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                } else if (error instanceof NoConnectionError) {
                    errorMsg = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                } else if (error instanceof TimeoutError) {
                    errorMsg = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                }
                // The toast needs an attached activity, but the flag and the counter are reset
                // even when the fragment is detached.
                if(getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (getActivity() != null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
    private class UnityBannerListener implements IUnityBannerListener {
        public void onUnityBannerLoaded(String placementId, View view) {
            bannerView = view;
            // A View can have only one parent, so the banner is detached from any earlier
            // container before it is added here.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            lnr_banner.addView(bannerView);
        }

        public void onUnityBannerUnloaded(String placementId) {
            // Clearing the field lets ToggleBannerAd take its fresh-load branch.
            bannerView = null;
            ToggleBannerAd();
        }

        public void onUnityBannerShow(String placementId) {

        }
        public void onUnityBannerClick(String placementId) {}

        public void onUnityBannerHide(String placementId) {}

        public void onUnityBannerError(String message){
            System.out.print("error jancok " +  message);
        }

    }
    private class UnityAdsListener implements IUnityAdsListener {

        public void onUnityAdsReady(String placementId) {
            ToggleBannerAd();
        }

        public void onUnityAdsStart(String placementId) {

        }

        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }
    /**
     * Both branches load a new banner at the bottom center; when a banner view is already held,
     * the existing banners are destroyed first.
     */
    public void ToggleBannerAd() {
        if (bannerView == null) {

            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        } else {
            UnityBanners.destroy();
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(myActivity, placementIdBanner);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (idPro == false) {
            // A new listener is registered on each resume and the old banner is destroyed. This
            // reloads the banner each time the screen returns, and the loaded view lands in this
            // view's lnr_banner.
            UnityBanners.setBannerListener(new FragmentHitamPutih.UnityBannerListener());
            UnityBanners.destroy();
            ToggleBannerAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the queue is created only when a load ran while an activity was
        // attached.
        if (requestQueue != null) requestQueue.stop();
    }
}
