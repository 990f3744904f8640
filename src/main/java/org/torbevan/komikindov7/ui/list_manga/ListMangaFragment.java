/*
 * Shows the whole catalogue, fetched once from JSON_LIST_ALL, as a list that can be swapped for a
 * grid of covers and narrowed by a title search. mangaList is the single list handed to all three
 * adapters: ListMangaAdapter for the list, GridviewListMangaAdapter for the grid, and
 * ListTextAdapter for search results. loadList replaces the contents of mangaList when the
 * response arrives and refreshes the list and grid adapters. Typing swaps the RecyclerView between
 * the full adapter and the text adapter fed with the matches.
 */
package org.torbevan.komikindov7.ui.list_manga;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ListTextAdapter;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMangaFragment extends Fragment {

    /**
     * Filled only by loadList; each adapter is constructed with this same list.
     */
    private List<ArrayListManga> mangaList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ListMangaAdapter adapter;
    private ListTextAdapter textAdapter;
    private GridviewListMangaAdapter gridAdapter;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_manga, container, false);
        recyclerView = view.findViewById(R.id.rcllist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListMangaAdapter(mangaList, getActivity());
        // Shown only while the search box holds text; it receives each set of matches through
        // setFilter.
        textAdapter = new ListTextAdapter(getActivity(), mangaList);
        recyclerView.setAdapter(adapter);

        // the same titles as a grid of covers, switched to and back by the toggle
        final GridView gridView = view.findViewById(R.id.gridview);
        gridAdapter = new GridviewListMangaAdapter(mangaList, getActivity());
        gridView.setAdapter(gridAdapter);
        view.findViewById(R.id.toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows whichever of the two views was hidden and hides the other, so
                // after the first tap exactly one of them is visible, whatever the layout starts
                // with.
                boolean grid = gridView.getVisibility() != View.VISIBLE;
                gridView.setVisibility(grid ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(grid ? View.GONE : View.VISIBLE);
            }
        });

        EditText search = view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-cased and trimmed, so typing " ONE " matches any title containing "one".
                String query = s.toString().toLowerCase().trim();
                // An empty query puts the full adapter back instead of filtering, so clearing the
                // box restores the whole list.
                if (query.isEmpty()) {
                    recyclerView.setAdapter(adapter);
                    return;
                }
                ArrayList<ArrayListManga> found = new ArrayList<>();
                // A plain substring test over every title on each keystroke; before the data
                // arrives nothing matches, and only the list view is filtered while the grid keeps
                // every title.
                for (ArrayListManga manga : mangaList) {
                    if (manga.getTitle().toLowerCase().contains(query)) {
                        found.add(manga);
                    }
                }
                textAdapter.setFilter(found);
                // Each keystroke attaches the text adapter again with matches rebuilt from the
                // full list.
                recyclerView.setAdapter(textAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadList();
        return view;
    }

    private void loadList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.JSON_LIST_ALL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // Cleared only after the body parses as an array, so a body that is not an
                    // array leaves the previous contents in place.
                    mangaList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each entry must have a "genre" array; its elements are read as strings
                        // by position.
                        JSONArray genres = object.getJSONArray("genre");
                        String[] genre = new String[genres.length()];
                        for (int g = 0; g < genres.length(); g++) {
                            genre[g] = genres.optString(g);
                        }
                        mangaList.add(new ArrayListManga(object.getString("title"), object.getString("img"), object.getString("type"),
                                object.getString("score"), object.getString("url"), "Chapter " + object.getString("chapter"), Arrays.toString(genre)));
                    }
                    // The text adapter is not notified here; it only shows what setFilter last
                    // gave it.
                    adapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list may already be cleared or partly refilled when a field fails, so
                    // both views are still refreshed to match what mangaList now holds.
                    adapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() returns null once the fragment is detached, and a Toast needs a
                // context, so the message is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Made on first use with the activity as context; loadList runs only from onCreateView,
        // while the activity is present.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps its dispatchers from running the request after the fragment is
        // destroyed.
        if (requestQueue != null) requestQueue.stop();
    }
}
