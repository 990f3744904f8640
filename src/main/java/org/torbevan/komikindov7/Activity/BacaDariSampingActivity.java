/*
 * Shows a chapter's pages as a horizontally scrolling list, starting at a given page. The
 * launching intent supplies a JSON array string of image URLs ("array") and a start index
 * ("position"). Each URL is wrapped in an ArrayBacaDariSamping item for BacaDariSampingAdapter.
 * The position field tracks the page the prev button last scrolled to.
 */
package org.torbevan.komikindov7.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.BacaDariSampingAdapter;
import org.torbevan.komikindov7.Array.ArrayBacaDariSamping;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.NestedWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class BacaDariSampingActivity extends AppCompatActivity {
    private NestedWebView manga;
    private Button next,prev;
    private RecyclerView listiamge;
    private BacaDariSampingAdapter adapter;
    List<ArrayBacaDariSamping> arrayBacaDariSampings;
    /**
     * Index of the current page in arrayBacaDariSampings, starting from the intent value and
     * lowered by one on each prev tap.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baca_dari_samping);


        Intent intent = getIntent();
        // Both extras must be present: position has to be a valid index into the array and array
        // must be a JSON array string.
        position = intent.getExtras().getInt("position");
        String array = intent.getExtras().getString("array");
        arrayBacaDariSampings = new ArrayList<>();
        listiamge = findViewById(R.id.listiamge);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        listiamge.setLayoutManager(linearLayoutManager);

        prev = (Button)findViewById(R.id.prev);


        try {
            // Each element is read as a string URL; keys keeps them in order so the start page can
            // be looked up by index below.
            JSONArray jsonArray = new JSONArray(array);
            String [] keys = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                keys[i] = jsonArray.getString(i);
                ArrayBacaDariSamping arrayBacaDariSamping = new ArrayBacaDariSamping(keys[i]);
                arrayBacaDariSampings.add(arrayBacaDariSamping);


            }
            adapter = new BacaDariSampingAdapter(arrayBacaDariSampings,getApplicationContext());
            listiamge.setAdapter(adapter);
            // Scrolling happens only after the adapter is set, so the list opens at the requested
            // page, e.g. position 2 shows the third URL.
            listiamge.scrollToPosition(position);
            // A position outside 0..length-1 throws ArrayIndexOutOfBoundsException here, and it is
            // not caught by the JSONException handler.
            String  url = keys[position];

            Log.d("array",url);

            // Builds a black-background page that centres the current image at full width with
            // preserved aspect ratio, inserting url directly into the img src attribute.
            String html = "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
                    "<head profile='http://gmpg.org/xfn/11'>\n" +
                    "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                    "<meta name='referrer' content='no-referrer' /><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                    "<meta name='mobile-web-app-capable' content='yes'>\n" +
                    "<meta name='viewport' content='width=device-width, initial-scale=1.0'>\n" +
                    "<meta name='robots' content='noodp'></head>\n" +
                    "<body style='background-color: black;'>\n" +
                    "<style>\n" +
                    ".chapter-image {\n" +
                    "    position: relative;\n" +
                    "    margin-bottom: 30px;\n" +
                    "}\n" +
                    ".imgch {\n" +
                    "    max-width: 100%;\n" +
                    "    margin: 0 auto;\n" +
                    "    display: block;\n" +
                    "}\n" +
                    ".chapter-content img {\n" +
                    "    max-width: 100%;\n" +
                    "    margin: 0 auto;\n" +
                    "    display: block;\n" +
                    "        height: auto;\n" +
                    "}\n" +
                    ".not-active {\n" +
                    "  \n" +
                    "  cursor: default;\n" +
                    "  text-decoration: none;\n" +
                    "  color: black;\n" +
                    "}\n" +
                    "</style>\n" +
                    "<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
                    "<div id='chimg'><img src='" + url + "'></div></div></div>\n" +
                    "</body>\n" +
                    "</html>";

            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls first and then decrements, so position keeps naming the shown page,
                    // e.g. 3 scrolls to 2 and position becomes 2.
                    listiamge.scrollToPosition(position - 1);
                    position --;
                }
            });





        } catch (JSONException e) {
            // If the array string is not valid JSON, no adapter is attached and the list stays
            // empty.
            e.printStackTrace();
        }







    }
}
