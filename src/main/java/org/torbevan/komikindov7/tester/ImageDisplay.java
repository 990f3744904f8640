/*
 * Fetches one chapter's JSON from the address passed in the launching Intent, sets the heading
 * from its title and chapter, and lays out its images three to a row. Each page item is built from
 * its own image address, the chapter URL and the whole image array as text, and ViewKomikAdapter
 * receives the full list once parsing succeeds. The request runs on a Volley queue made on first
 * use and stopped in onDestroy.
 */
package org.torbevan.komikindov7.tester;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ViewKomikAdapter;
import org.torbevan.komikindov7.Array.ArrayViewKomik;
import org.torbevan.komikindov7.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// preview mode: the chapter's pages as numbered thumbnails; a tap reads from that page sideways
public class ImageDisplay extends AppCompatActivity {
    private RecyclerView listimage;
    private TextView txt_title;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        txt_title = (TextView) findViewById(R.id.title);
        listimage = (RecyclerView) findViewById(R.id.listimage);
        listimage.setLayoutManager(new GridLayoutManager(this, 3));

        // The launching Intent must carry extras holding "urlchapter"; with no extras getExtras()
        // returns null and this line throws.
        final String url = getIntent().getExtras().getString("urlchapter");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Expects string fields "title" and "chapter"; for example chapter "5" yields
                    // a heading ending in " Chapter 5".
                    txt_title.setText(json.getString("title") + " Chapter " + json.getString("chapter"));
                    JSONArray image = json.getJSONArray("image");
                    List<ArrayViewKomik> pages = new ArrayList<>();
                    for (int i = 0; i < image.length(); i++) {
                        // image.toString() writes the whole array back out as JSON text, so every
                        // page item carries the full list beside its own address at index i.
                        pages.add(new ArrayViewKomik(image.getString(i), url, image.toString()));
                    }
                    // The adapter is attached only after the whole array parsed; until then the
                    // grid stays empty.
                    listimage.setAdapter(new ViewKomikAdapter(pages, ImageDisplay.this));
                } catch (JSONException e) {
                    // A malformed body is only logged: anything set before the failing field
                    // stays, and no adapter is attached.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including HTTP errors and timeouts, shows this same short
                // message.
                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
            }
        });
        // Created lazily with the application context, which outlives the activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not run after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
