/*
 * Activity listing comics of one genre, fetched page by page as a JSON array from
 * Config.JSON_GENRE plus the genre name and a page number. onCreate reads the genre from the
 * intent, builds the page-1 URL and starts loadPlayer. The scroll listener later bumps
 * mCurrentPage, rebuilds JSON_URL_GENRE_RESULT and calls loadPlayer again. Each response appends
 * to arrayGenreResultList, which the adapter holds by reference, and then notifies it. mLoading
 * blocks overlapping requests and is cleared by both the success and error paths.
 */
package org.torbevan.komikindov7.ui.genre.list_genre_result;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreResult extends AppCompatActivity {
    RecyclerView recyclerView;
    GenreResultAdapter adapter;
    private List<ArrayGenreResult> arrayGenreResultList;

    String genre,  JSON_URL_GENRE_RESULT, pagenavi;
    /**
     * Base to which the genre name and the page parameter are appended as plain text.
     */
    private String JSON_URL_GENRE = Config.JSON_GENRE;

    private TextView title;

    private int totalPages = 10;
    private int mCurrentPage = 1;

    int total = 20;
    /**
     * Starts true so the scroll listener cannot request page 2 before the first page's response
     * has arrived.
     */
    private boolean mLoading = true;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_result);


        // Expects the launching intent to carry extras with a "genre" string, as GenreAdapter1
        // supplies.
        genre = getIntent().getExtras().getString("genre");


        title = (TextView)findViewById(R.id.title);
        title.setText(genre);

        setTitle("List Genre "+genre);

        pagenavi = "&paged=";


        // Example: with genre "Action" and page 1 this is JSON_URL_GENRE + "Action&paged=1".
        JSON_URL_GENRE_RESULT = JSON_URL_GENRE + genre + pagenavi + mCurrentPage;


        arrayGenreResultList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.genre_result);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom and idle: load the next page
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && mLoading != true) {
                    // This runs only when the list cannot scroll further down, scrolling has
                    // stopped and no request is pending. Page and URL are updated first because
                    // loadPlayer reads JSON_URL_GENRE_RESULT when building the request.
                    mCurrentPage++;
                    JSON_URL_GENRE_RESULT = JSON_URL_GENRE + genre + pagenavi + mCurrentPage;
                    mLoading = true;
                    loadPlayer();
                }
            }
        });

        LinearLayout refresh = findViewById(R.id.refresh);





        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreating runs onCreate on a fresh instance, so the list empties and loading
                // restarts at page 1.
                GenreResult.this.recreate();
            }
        });



        // The request is asynchronous and Volley delivers its response on the main thread after
        // onCreate returns, so the adapter assigned below already exists when the handler calls
        // notifyDataSetChanged.
        loadPlayer();



       adapter = new GenreResultAdapter(arrayGenreResultList, getApplicationContext());

        recyclerView.setAdapter(adapter);
    }


    /**
     * Queues one GET for the current JSON_URL_GENRE_RESULT. On success, each array element becomes
     * an ArrayGenreResult appended to the shared list. On failure, a toast is shown and the page
     * counter is rolled back.
     */
    private void loadPlayer() {


        StringRequest stringRequest1 = new StringRequest(Request.Method.GET, JSON_URL_GENRE_RESULT,
                response -> {
                    try {
                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jsonObject = array.getJSONObject(i);

                            // getString throws JSONException when a key is absent, which leaves
                            // the loop and lands in the catch below, so later elements of that
                            // page are not added.
                            String title = jsonObject.getString("title");

                            String imageurl = jsonObject.getString("img");

                            String type = jsonObject.getString("type");

                            String url = jsonObject.getString("url");

                            String score = jsonObject.getString("score");

                            String views = jsonObject.getString("views");
                            String colorized = jsonObject.getString("colorized");
                            String status = jsonObject.getString("status");

                            JSONArray genre = jsonObject.getJSONArray("genre");
                            String time = jsonObject.getString("time");
                            // e.g. a chapter value of "12" is stored as "Chapter 12".
                            String chapter = "Chapter " + jsonObject.getString("chapter");


                                String[] str = new String[genre.length()];

                                for(int ii = 0, l = genre.length(); ii < l; ii++) {
                                    str[ii] = genre.optString(ii);
                                }

                                // e.g. ["Action","Comedy"] becomes "[Action, Comedy]"; the adapter
                                // later removes the brackets.
                                String arrayString = Arrays.toString(str);






                            ArrayGenreResult player = new ArrayGenreResult(
                                    title,
                                    imageurl,
                                        url,
                                        type,
                                        score,
                                    views,
                                    colorized,
                                    status,
                                    arrayString,
                                    chapter,
                                    time
                                    );


                            arrayGenreResultList.add(player);





                        }
                        adapter.notifyDataSetChanged();
                        mLoading = false;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLoading = false;
                    }
                },
                volleyError -> {

                    // Maps the Volley error type to a message; for a type not listed, pesan stays
                    // null.
                    String pesan = null;
                    if (volleyError instanceof NetworkError) {
                        pesan = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (volleyError instanceof ServerError) {
                        pesan = "Server Maintance. Silahkan coba lagi nanti !";
                    } else if (volleyError instanceof AuthFailureError) {
                        pesan = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (volleyError instanceof ParseError) {
                        pesan = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                    } else if (volleyError instanceof NoConnectionError) {
                        pesan = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (volleyError instanceof TimeoutError) {
                        pesan = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                    }
                    Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_SHORT).show();
                    mLoading = false;
                    // Undoes the increment made by the scroll listener so the next scroll retries
                    // the same page. If the first load fails, the counter drops to 0 and the next
                    // scroll requests page 1 again.
                    mCurrentPage--;
                }
        );

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so it sends no further queued requests.
        if (requestQueue != null) requestQueue.stop();
    }



}
