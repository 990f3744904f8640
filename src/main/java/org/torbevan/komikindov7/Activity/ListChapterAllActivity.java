/*
 * Fetches the current title's chapter list from SinglePost.JSON_URL_CHAPTER. The response is a
 * JSON array whose first object holds the title, cover, type, ad limit, ad type and a data array
 * of chapters. Each chapter becomes an ArrayChapterList appended to chapterList, the same list the
 * adapter was built on. The search box filters chapterList into a fresh list passed to setFilter,
 * so chapterList itself stays complete. The download button opens DownloadChapter with the title
 * taken from the response, so that title is known only after the load finishes.
 */
package org.torbevan.komikindov7.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.torbevan.komikindov7.Adapter.ListChapterAllAdapter;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.singlepost.chapterlist.ArrayChapterList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// every chapter of the title SinglePost opened, with a search box and a way to download chapters
public class ListChapterAllActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ListChapterAllAdapter adapter;
    /**
     * The full chapter list, filled once by loadChapter and never filtered in place; search
     * results are built from it each time.
     */
    private ArrayList<ArrayChapterList> chapterList;
    /**
     * Set by loadChapter and null until the response arrives, so a download tap before then passes
     * a null title.
     */
    private String title1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_chapter_all);

        chapterList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_chapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        EditText search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<ArrayChapterList> newList = new ArrayList<>();
                for (ArrayChapterList chapter : chapterList) {
                    // A case-sensitive substring match on the chapter text. An empty query matches
                    // every chapter and so restores the full list.
                    if (chapter.getChapter().contains(s.toString())) {
                        newList.add(chapter);
                    }
                }
                // Each change rebuilds the result from the full list, so deleting characters
                // widens the results again.
                adapter.setFilter(newList);
            }
        });

        Button download = (Button) findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListChapterAllActivity.this, DownloadChapter.class);
                intent.putExtra("title", title1);
                startActivity(intent);
            }
        });

        // The adapter shares the list object that loadChapter appends to, so a plain
        // notifyDataSetChanged there is enough.
        adapter = new ListChapterAllAdapter(chapterList, ListChapterAllActivity.this);
        recyclerView.setAdapter(adapter);
        loadChapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, which keeps the list right only because onCreate calls this once
     * on a fresh list.
     */
    private void loadChapter() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only element 0 of the response array is read.
                    JSONObject object = new JSONArray(response).getJSONObject(0);
                    // In a regex the escaped quote is just a single quote, so each apostrophe
                    // becomes a space; for example, "A'B" becomes "A B".
                    title1 = object.getString("title").replaceAll("\\'", " ");
                    String img = object.getString("img");
                    String type = object.getString("type");
                    int limit = object.getInt("limit");
                    int typeads = object.getInt("typeads");
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        // i is the chapter's index in the server's data array. Title, type, cover,
                        // limit and ad type are the same shared values for every chapter.
                        chapterList.add(new ArrayChapterList(i, title1, type, jsonObject.getString("chapter"),
                                jsonObject.getString("url"), img, jsonObject.getString("download"), limit, typeads));
                    }
                    adapter.notifyDataSetChanged();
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
        // A new queue is created for each load.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(stringRequest);
    }
}
