/*
 * Shows a vertically scrolling, paged list of manhua entries fetched as JSON with Volley and,
 * unless the stored pro flag is set, a Unity banner ad at the bottom. onCreateView sets up the
 * list and the scroll trigger, then calls loadPlayer for page 1. Every later page is requested
 * only when the user stops at the end of the list and no request is pending. The scroll listener
 * and the Volley callbacks share mCurrentPage, mLoading and arrayKomikList: the callbacks append
 * parsed entries and clear mLoading. ToggleBannerAd reloads the banner from onResume and from the
 * ad listeners, and the banner listener places each loaded view in lnr_banner.
 */
package org.torbevan.komikindov7.fragment;

import android.app.Activity;
import android.content.Context;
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

public class FragmentManhua extends Fragment {

    /**
     * One-based page number appended to the base URL; raised before each further request and
     * lowered again on a failed one.
     */
    private int mCurrentPage = 1;
    /**
     * Starts true so that no second page is requested until the first response has been handled.
     */
    private boolean mLoading = true;
    /**
     * List shared with the adapter; every page is appended to it.
     */
    private List<ArrayKomikLatest> arrayKomikList;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * URL is the base manhua feed; URL_MANGA holds the base plus the current page number.
     */
    private String URL, URL_MANGA;
    private String MANHUA = Config.JSON_Manhua_all;
    private TextView title;
    ListLatestHomeAdapter adapter;
    private String placementIdBanner = "banner";
    /**
     * Banner view last handed over by the banner listener, or null when none is loaded; it decides
     * whether ToggleBannerAd destroys first.
     */
    private View bannerView;
    Activity myActivity;
    private LinearLayout lnr_banner;
    /**
     * Read from the "pro" preferences; when true, no ad listeners or banners are set up.
     */
    boolean idPro;
    /**
     * Built on the first request and reused for later pages.
     */
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_latest, container, false);

        idPro = getActivity().getSharedPreferences("pro", Context.MODE_PRIVATE).getBoolean("pro_key", false);

        myActivity = getActivity();
        lnr_banner = view.findViewById(R.id.lnr_banner);
        // myActivity is assigned just above because ToggleBannerAd passes it to the banner load.
        if (!idPro) {
            UnityAds.setListener(new UnityAdsListener());
            ToggleBannerAd();
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        URL = MANHUA;
        TextView title = view.findViewById(R.id.title);
        title.setText("Manhua");
        mCurrentPage = 1;
        // The first request goes to the base URL followed by "1".
        URL_MANGA = URL + mCurrentPage;
        arrayKomikList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rclviewmore);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested only when the list cannot scroll further down and scrolling
                // has come to rest.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The pending flag blocks duplicate requests from repeated idle events at the
                    // bottom.
                    if (!mLoading == true) {
                        // After page 2 has loaded, this moves to page 3 and requests the base URL
                        // followed by "3".
                        mCurrentPage += 1;
                        URL_MANGA = URL + mCurrentPage;
                        mLoading = true;
                        loadPlayer(URL_MANGA);
                    }
                }
            }
        });

        LinearLayout refresh = (LinearLayout) view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityManga)getActivity()).refreshMyData();
            }
        });

        // The request is queued before the adapter exists; Volley delivers the response later on
        // the main thread, after onCreateView has set the adapter below.
        loadPlayer(URL_MANGA);

        // The adapter shares the list instance that loadPlayer appends to, so notifyDataSetChanged
        // is enough to show new entries.
        adapter = new ListLatestHomeAdapter(arrayKomikList, getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Fetches one page as a string and parses it as a JSON array; its callbacks update the list,
     * the loading flag and the progress bar.
     */
    private void loadPlayer(String url) {

        StringRequest getReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing key or a missing nested data object throws a JSONException
                            // and stops the loop; entries already added stay in the list without
                            // the adapter being notified. An empty array adds nothing but still
                            // ends the loading state.
                            JSONArray dataArray = new JSONArray(response);

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobj = dataArray.getJSONObject(i);

                                String title = dataobj.getString("title");
                                String img = dataobj.getString("img");
                                String type = dataobj.getString("type");
                                String score = dataobj.getString("score");
                                String views = dataobj.getString("views");
                                String colorized = dataobj.getString("colorized");
                                String status = dataobj.getString("status");
                                String url = dataobj.getString("url");

                                // The nested data object holds the latest chapter's link, number
                                // and time.
                                JSONObject lastsubobj = dataobj.getJSONObject("data");
                                String last_url = lastsubobj.getString("url");
                                // A chapter value of "7" becomes "Chapter 7".
                                String chapter = "Chapter " + lastsubobj.getString("chapter");
                                String time = lastsubobj.getString("time");

                                // Argument order differs from the read order: score, views,
                                // colorized and status come before url and type.
                                ArrayKomikLatest ListData = new ArrayKomikLatest(title, img, score, views,
                                        colorized, status, url, type, chapter, time, last_url);

                                arrayKomikList.add(ListData);

                            }
                            // Allows the scroll listener to request the next page.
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
                // Reverses the scroll listener's increment so the same page is asked for again on
                // the next scroll to the bottom; a failed first page leaves 0, and the retry asks
                // for page 1.
                mCurrentPage -= 1;
                progressBar.setVisibility(View.GONE);
                String message = null;
                // Chooses the toast text according to the Volley error subtype.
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
                // The toast is skipped when the fragment has been detached before the error
                // arrived.
                if (getActivity() != null)
                    Toast.makeText(getActivity().getApplicationContext()
                            , message, Toast.LENGTH_SHORT).show();
            }
        });

        // The queue needs the activity as context, so nothing is queued while detached.
        if (getActivity() != null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(getReq);
        }
    }

    /**
     * Loads the "banner" placement at the bottom centre, destroying the current banner first when
     * one is known.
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
        if (!idPro) {
            // Setting the listener before destroy and reload makes sure the new banner's events
            // reach this fragment.
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.destroy();
            ToggleBannerAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue so that requests still pending are not processed after destruction.
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * Loads the banner when Unity Ads reports it is ready; the other events are ignored.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            ToggleBannerAd();
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Places loaded banners in lnr_banner and reloads after an unload.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String s, View view) {
            bannerView = view;

            // A view can have only one parent, so the banner is removed from any previous parent
            // before being added.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            lnr_banner.addView(view);

        }

        @Override
        public void onUnityBannerUnloaded(String s) {
            // Clearing bannerView makes the next ToggleBannerAd load without destroying first.
            bannerView = null;
            ToggleBannerAd();
        }

        @Override
        public void onUnityBannerShow(String s) {

        }

        @Override
        public void onUnityBannerClick(String s) {

        }

        @Override
        public void onUnityBannerHide(String s) {

        }

        @Override
        public void onUnityBannerError(String s) {
            // Prints the placement name after a fixed prefix to standard output and does nothing
            // else.
            System.out.print("error jancok " + s);
        }
    }
}
