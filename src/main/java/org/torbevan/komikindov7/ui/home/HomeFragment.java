/*
 * Builds the home screen: an image slider, a fixed five-entry row of comic types, and three lists
 * (latest, popular, recommended) filled from page 1 of three endpoints. onCreateView empties the
 * four backing lists, attaches an adapter to each, then starts the three requests. Each response
 * is parsed in loadKomik, appended to the list chosen by its request URL, and followed by a
 * refresh of all four adapters. The popular response feeds both the horizontal popular list and
 * the slider. Responses may arrive in any order; within a section items keep the order of the JSON
 * array.
 */
package org.torbevan.komikindov7.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ImagePagerAdapter;
import org.torbevan.komikindov7.Adapter.TypeKomikAdapter;
import org.torbevan.komikindov7.Array.ArrayTypeKomik;
import org.torbevan.komikindov7.Array.PlayerLoadSlider;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.fragment.FragmentMoreMangaPopuler;
import org.torbevan.komikindov7.ui.home.komik_terpopuler.ArrayKomikTerpopuler;
import org.torbevan.komikindov7.ui.home.komik_terpopuler.KomikTerpopulerAdapter;
import org.torbevan.komikindov7.ui.home.manga_rekomendasi.ArrayMangaRekomendasi;
import org.torbevan.komikindov7.ui.home.manga_rekomendasi.MangaRekomendasiAdapter;
import org.torbevan.komikindov7.ui.home.manga_terbaru.ArrayMangaTerbaru;
import org.torbevan.komikindov7.ui.home.manga_terbaru.MangaTerbaruAdapater;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * These lists are handed to the adapters and then appended to in place by the response
     * handlers, followed by notifyDataSetChanged.
     */
    private List<PlayerLoadSlider> sliderList = new ArrayList<>();
    private List<ArrayMangaTerbaru> terbaruList = new ArrayList<>();
    private List<ArrayKomikTerpopuler> populerList = new ArrayList<>();
    private List<ArrayMangaRekomendasi> rekomendasiList = new ArrayList<>();
    private ImagePagerAdapter sliderAdapter;
    private MangaTerbaruAdapater terbaruAdapter;
    private KomikTerpopulerAdapter populerAdapter;
    private MangaRekomendasiAdapter rekomendasiAdapter;
    /**
     * Made on the first loadKomik call and reused by all three requests.
     */
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Cleared because these fields outlive the view: when the view is recreated, new responses
        // would otherwise be appended after the old entries.
        sliderList.clear();
        terbaruList.clear();
        populerList.clear();
        rekomendasiList.clear();

        ViewPager slider = view.findViewById(R.id.slider);
        // The slider starts empty; only the popular response adds pages to it.
        sliderAdapter = new ImagePagerAdapter(getActivity(), sliderList);
        slider.setAdapter(sliderAdapter);

        ArrayList<ArrayTypeKomik> typeList = new ArrayList<>();
        typeList.add(new ArrayTypeKomik("manga", R.drawable.ic_world, "Manga"));
        typeList.add(new ArrayTypeKomik("manhua", R.drawable.ic_china, "Manhua"));
        typeList.add(new ArrayTypeKomik("manhwa", R.drawable.ic_korea, "Manhwa"));
        typeList.add(new ArrayTypeKomik("komikbewarna", R.drawable.ic_success, "Berwarna"));
        typeList.add(new ArrayTypeKomik("hitamputih", R.drawable.card_view_darkgrey, "Hitam Putih"));
        RecyclerView rcltype = view.findViewById(R.id.rcltype);
        // Five columns give each of the five type entries its own cell in one row.
        rcltype.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rcltype.setAdapter(new TypeKomikAdapter(typeList, getActivity()));

        TextView more = view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity needs an Activity class, so FragmentMoreMangaPopuler must be an
                // Activity declared in the manifest.
                startActivity(new Intent(getActivity(), FragmentMoreMangaPopuler.class));
            }
        });

        RecyclerView rclterbaru = view.findViewById(R.id.rclterbaru);
        rclterbaru.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        terbaruAdapter = new MangaTerbaruAdapater(terbaruList, getActivity());
        rclterbaru.setAdapter(terbaruAdapter);

        RecyclerView rclpopuler = view.findViewById(R.id.rclpopuler);
        rclpopuler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        populerAdapter = new KomikTerpopulerAdapter(populerList, getActivity());
        rclpopuler.setAdapter(populerAdapter);

        RecyclerView rclrekomendasi = view.findViewById(R.id.rclrekomendasi);
        rclrekomendasi.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rekomendasiAdapter = new MangaRekomendasiAdapter(rekomendasiList, getActivity());
        rclrekomendasi.setAdapter(rekomendasiAdapter);

        // Each base string ends in "page=", so appending 1 requests the first page, e.g. BASE +
        // "komik?order=views&page=1" for popular; onResponse rebuilds these same strings to route
        // results, so both places must change together.
        loadKomik(Config.JSON_URL_LATEST + 1);
        loadKomik(Config.JSON_POPULER + 1);
        loadKomik(Config.JSON_REKOMENDASI + 1);
        return view;
    }

    // one list request; the URL says which section it fills (popular also fills the slider)
    private void loadKomik(final String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array of objects with title, img, type, url and a nested data
                    // object with chapter, time and url; a missing field throws, ending the loop
                    // with earlier items kept but no adapter notified.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String title = object.getString("title");
                        String img = object.getString("img");
                        String type = object.getString("type");
                        String link = object.getString("url");
                        JSONObject data = object.getJSONObject("data");
                        // For example data.chapter "12" becomes "Chapter 12".
                        String chapter = "Chapter " + data.getString("chapter");
                        String time = data.getString("time");
                        String urlchapter = data.getString("url");
                        // Routing compares the request URL: latest goes to terbaruList, popular to
                        // both the popular list and the slider, and anything else, here only the
                        // recommendation URL, to rekomendasiList.
                        if (url.equals(Config.JSON_URL_LATEST + 1)) {
                            terbaruList.add(new ArrayMangaTerbaru(title, img, link, type, chapter, time, urlchapter));
                        } else if (url.equals(Config.JSON_POPULER + 1)) {
                            populerList.add(new ArrayKomikTerpopuler(title, img, link, type, chapter, time, urlchapter));
                            // The slider item is given the image address twice, as its second and
                            // fourth arguments.
                            sliderList.add(new PlayerLoadSlider(title, img, link, img));
                        } else {
                            rekomendasiList.add(new ArrayMangaRekomendasi(title, img, link, type, chapter, time, urlchapter));
                        }
                    }
                    // Every response refreshes all four adapters, including the ones it did not
                    // change.
                    terbaruAdapter.notifyDataSetChanged();
                    populerAdapter.notifyDataSetChanged();
                    rekomendasiAdapter.notifyDataSetChanged();
                    sliderAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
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
        // Uses the activity as context, which is non-null while onCreateView runs, the only place
        // loadKomik is called.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps its dispatchers from running any request still queued after the
        // fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }
}
