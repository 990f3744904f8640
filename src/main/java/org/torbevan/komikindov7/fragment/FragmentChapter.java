/*
 * Shows a short chapter list fetched from a remote JSON feed and offers a button that opens the
 * full chapter list screen. Each onResume empties the list and issues a Volley GET. The response
 * handler flattens every title in the array into ArrayChapterList rows, up to five chapters each,
 * and installs a fresh ChapterListAdapter over them. One RequestQueue is created lazily on the
 * first load and stopped in onDestroy.
 */
package org.torbevan.komikindov7.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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

import java.util.ArrayList;

import org.torbevan.komikindov7.Activity.ListChapterAllActivity;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.singlepost.chapterlist.ArrayChapterList;
import org.torbevan.komikindov7.singlepost.chapterlist.ChapterListAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChapter extends Fragment {

    private RecyclerView recyclerView;
    private ChapterListAdapter adapter;
    private ArrayList<ArrayChapterList> chapterArrayList;
    private ProgressBar progressBar;
    private int totalPages = 10;
    /**
     * Holds the chapter count of the title parsed most recently; it is overwritten for each title
     * in the response.
     */
    int total = 0;
    private Button btn_seeall;
    RequestQueue requestQueue;

    public FragmentChapter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The list is created once per view and reused, and onResume clears it before each fetch.
        chapterArrayList = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        btn_seeall = view.findViewById(R.id.btn_seeall);
        btn_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ListChapterAllActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the request goes out keeps the rows from a previous visit from appearing
        // twice once the new response is appended.
        chapterArrayList.clear();
        loadPlayer();
    }

    private void loadPlayer() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a top-level JSON array of titles. Each title carries
                    // title, img, type, limit, typeads and a data array of chapters with chapter,
                    // url and download.
                    JSONArray s = new JSONArray(response);
                    for (int i = 0; i < s.length(); i++) {
                        JSONObject itemObj = s.getJSONObject(i);
                        String title = itemObj.getString("title");
                        String image = itemObj.getString("img");
                        String type = itemObj.getString("type");
                        JSONArray arrayData = itemObj.getJSONArray("data");
                        total = arrayData.length();
                        // only the first five chapters are read
                        if (total < 5) {
                            // With fewer than five chapters every one is read; for example, a data
                            // array of 3 gives rows for j = 0..2, while one of 8 adds only j =
                            // 0..4.
                            for (int j = 0; j < total; j++) {
                                JSONObject object = arrayData.getJSONObject(j);
                                String chapter = object.getString("chapter");
                                // The index j is the chapter's position within its own title, so
                                // it restarts at 0 for each title. The limit and typeads values
                                // come from the title, not from the chapter.
                                chapterArrayList.add(new ArrayChapterList(j, title, type, chapter, object.getString("url"), image,
                                        object.getString("download"), itemObj.getInt("limit"), itemObj.getInt("typeads")));
                            }
                        } else {
                            for (int j = 0; j < 5; j++) {
                                JSONObject object = arrayData.getJSONObject(j);
                                String chapter = object.getString("chapter");
                                chapterArrayList.add(new ArrayChapterList(j, title, type, chapter, object.getString("url"), image,
                                        object.getString("download"), itemObj.getInt("limit"), itemObj.getInt("typeads")));
                            }
                        }
                    }
                    // A new adapter is built on every response instead of notifying the old one,
                    // so the RecyclerView shows exactly the rows parsed this time.
                    adapter = new ChapterListAdapter(chapterArrayList, getActivity());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a parse failure, so the spinner is hidden
                // either way.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached by the time the error arrives, and without an
                // activity there is no context for the toast.
                if (getActivity() != null) {
                    String errorMsg = null;
                    // Checks run in order and the first match wins; an error type outside these
                    // six leaves errorMsg null.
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
                    Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Without an attached activity no queue can be created, so the request is not sent and the
        // spinner stays visible.
        if (getActivity() != null) {
            // The queue is created once and kept in a field so that every resume reuses it and
            // onDestroy can stop it.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the queue exists only if a load ran while an activity was attached.
        if (requestQueue != null) requestQueue.stop();
    }
}
