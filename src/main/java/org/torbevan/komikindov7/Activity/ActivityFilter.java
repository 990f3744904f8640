/*
 * Lets the user build a comic search from one status choice, one type choice and any number of
 * genres, then opens ResultFilterActivity with the assembled query URL. The status and type button
 * groups each store their choice in a String field. The genre grid is backed by the list that
 * addData builds, and FilterAdapter reports which entries are selected. Tapping the filter card
 * reads those three inputs and appends them as query parameters to Config.JSON_URL_FILTER. It then
 * passes the URL and the raw choices to the results screen and finishes this one.
 */
package org.torbevan.komikindov7.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.torbevan.komikindov7.Adapter.FilterAdapter;
import org.torbevan.komikindov7.Array.ArrayFilter;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityFilter extends AppCompatActivity {

    /**
     * Genre entries in display order, filled by addData; the same list instance is handed to
     * FilterAdapter, which is later asked for the selected subset.
     */
    private ArrayList<ArrayFilter> arrayGenre1s;
    private TextView result;
    private GridView gridView;
    private CardView cardfilter;
    private Toolbar toolbar;
    private FilterAdapter filterAdapter;
    private Button btn_completed,btn_ongoing,btn_statall,btn_typall,btn_manga,btn_manhua,btn_manhwa;
    /**
     * Empty string means no restriction; it is still sent as an empty parameter (status=&). Both
     * fields stay empty until a button in their group is tapped.
     */
    private String status = "";
    private String type = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        gridView = findViewById(R.id.gridView);
        gridView.setFocusable(false);

        toolbar = findViewById(R.id.toolbar);
        cardfilter = findViewById(R.id.cardfilter);

        result = findViewById(R.id.result);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // These listeners read buttons that are assigned further down. That works because a click
        // can only arrive after onCreate has assigned all of them.
        btn_ongoing = findViewById(R.id.btn_ongoing);
        // Each button in a group sets itself selected and clears its siblings, so only one looks
        // chosen, and it stores the matching query value.
        btn_ongoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_ongoing.setSelected(true);
                btn_completed.setSelected(false);
                btn_statall.setSelected(false);
                status = "Ongoing";
            }
        });

        btn_completed = findViewById(R.id.btn_completed);
        btn_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_ongoing.setSelected(false);
                btn_statall.setSelected(false);
                btn_completed.setSelected(true);
                status = "Completed";
            }
        });

        // The "all" status button resets status to empty, which drops the status restriction from
        // the query.
        btn_statall = findViewById(R.id.btn_statall);
        btn_statall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_completed.setSelected(false);
                btn_ongoing.setSelected(false);
                btn_statall.setSelected(true);
                status = "";
            }
        });

        // The type group follows the same pattern as status: one selected button, and "all" maps
        // to an empty type.
        btn_typall = findViewById(R.id.btn_typall);
        btn_typall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_typall.setSelected(true);
                btn_manga.setSelected(false);
                btn_manhua.setSelected(false);
                btn_manhwa.setSelected(false);
                type = "";
            }
        });

        btn_manga = findViewById(R.id.btn_manga);
        btn_manga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_manga.setSelected(true);
                btn_typall.setSelected(false);
                btn_manhua.setSelected(false);
                btn_manhwa.setSelected(false);
               type = "Manga";
            }
        });
        btn_manhua = findViewById(R.id.btn_manhua);
        btn_manhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_manhua.setSelected(true);
                btn_typall.setSelected(false);
                btn_manga.setSelected(false);
                btn_manhwa.setSelected(false);
                type = "Manhua";
            }
        });
        btn_manhwa = findViewById(R.id.btn_manhwa);
        btn_manhwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_manhwa.setSelected(true);
                btn_typall.setSelected(false);
                btn_manga.setSelected(false);
                btn_manhua.setSelected(false);
                type = "Manhwa";
            }
        });


        // getSupportActionBar() refers to this toolbar only after it is installed here, so the
        // three calls below depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saring");


        // Must run before the adapter is created, because the adapter receives the list reference
        // and would otherwise get null.
        addData();

        filterAdapter = new FilterAdapter(arrayGenre1s, ActivityFilter.this);
        gridView.setAdapter(filterAdapter);

        cardfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sized to the selection count, one slot per chosen genre.
                String[] str = new String[filterAdapter.getSelected().size()];
                final String[] stringGenre1;
                final String[] stringValues1;
                // At least one genre is required; with none selected only a toast is shown and no
                // navigation happens, whereas empty type and status are allowed.
                if (filterAdapter.getSelected().size() > 0) {

                    for (int i = 0; i < filterAdapter.getSelected().size(); i++) {
                        // Each genre name is wrapped in double quotes, which later steps strip out
                        // again.
                        String key1 = "\"" + filterAdapter.getSelected().get(i).getGenre()  +"\"";
                        str[i] = key1;

                    }
                    try {
                        // The JSONArray round trip returns the same quoted strings, so
                        // stringGenre1 ends up equal to str.
                        JSONArray jsonArray = new JSONArray(str);
                        stringGenre1 = new String[jsonArray.length()];
                        stringValues1 = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            stringGenre1[i] = jsonArray.getString(i);
                            // Quotes are removed before URL-encoding, e.g. "Slice of Life" becomes
                            // genre[]=Slice+of+Life& and "Action" becomes genre[]=Action&.
                            stringValues1[i] = "genre[]=" + URLEncoder.encode(stringGenre1[i].replace("\"", ""), "UTF-8") + "&";
                        }
                        // Readable genre label for the results screen: ["\"Action\"", "\"Slice of
                        // Life\""] prints as [“Action”, “Slice of Life”] and becomes Action, Slice
                        // of Life.
                        String genre = Arrays.toString(stringGenre1).replaceAll("\\[|\\]|\"", "");
                        String str_category = (Arrays.toString(stringValues1));
                        // Drop the list brackets, quotes and separators to get a plain query string
                        String str_genre = str_category.substring(1, str_category.substring(0, str_category.length() - 1).length()).replaceAll("\"|, ", "");

                        String str_type = "type=" + type+ "&";
                        String str_status = "status=" + status+ "&";
                        // With type Manga, no status and the two genres above, this gives
                        // JSON_URL_FILTER +
                        // type=Manga&status=&genre[]=Action&genre[]=Slice+of+Life&.
                        String url_filter_fullpath = Config.JSON_URL_FILTER + str_type + str_status + str_genre;

                        Intent intent = new Intent(getApplicationContext(),ResultFilterActivity.class);
                        // The full URL drives the request, while status, type and genre are the
                        // unencoded values passed along for display.
                        intent.putExtra("url_filter",url_filter_fullpath);
                        intent.putExtra("status",status);
                        intent.putExtra("type",type);
                        intent.putExtra("genre",genre);
                        startActivity(intent);
                        // Finishing here means back from the results screen skips the filter form.
                        finish();
                    } catch (JSONException | UnsupportedEncodingException e) {
                        // On either exception only the stack trace is printed and the user stays
                        // on this screen.
                        e.printStackTrace();
                    }

                } else {
                    showToast("Genre -No Selection");
                }
            }

        });


    }


    /**
     * Builds the fixed genre catalogue; the insertion order is the grid order, and these names are
     * the exact values sent as genre[] parameters.
     */
    private void addData() {
        arrayGenre1s = new ArrayList<>();

        arrayGenre1s.add(new ArrayFilter("Action"));
        arrayGenre1s.add(new ArrayFilter("Adventure"));
        arrayGenre1s.add(new ArrayFilter("Comedy"));
        arrayGenre1s.add(new ArrayFilter("Cooking"));
        arrayGenre1s.add(new ArrayFilter("Demons"));
        arrayGenre1s.add(new ArrayFilter("Doujinshi"));
        arrayGenre1s.add(new ArrayFilter("Drama"));
        arrayGenre1s.add(new ArrayFilter("Ecchi"));
        arrayGenre1s.add(new ArrayFilter("Fantasy"));
        arrayGenre1s.add(new ArrayFilter("Gender Bender"));
        arrayGenre1s.add(new ArrayFilter("Harem"));
        arrayGenre1s.add(new ArrayFilter("Historical"));
        arrayGenre1s.add(new ArrayFilter("Horror"));
        arrayGenre1s.add(new ArrayFilter("Isekai"));
        arrayGenre1s.add(new ArrayFilter("Josei"));
        arrayGenre1s.add(new ArrayFilter("Magic"));
        arrayGenre1s.add(new ArrayFilter("Martial Arts"));
        arrayGenre1s.add(new ArrayFilter("Mature"));
        arrayGenre1s.add(new ArrayFilter("Mecha"));
        arrayGenre1s.add(new ArrayFilter("Medical"));
        arrayGenre1s.add(new ArrayFilter("Military"));
        arrayGenre1s.add(new ArrayFilter("Music"));
        arrayGenre1s.add(new ArrayFilter("Mystery"));
        arrayGenre1s.add(new ArrayFilter("Psychological"));
        arrayGenre1s.add(new ArrayFilter("Reincarnation"));
        arrayGenre1s.add(new ArrayFilter("Romance"));
        arrayGenre1s.add(new ArrayFilter("School"));
        arrayGenre1s.add(new ArrayFilter("School Life"));
        arrayGenre1s.add(new ArrayFilter("Sci-fi"));
        arrayGenre1s.add(new ArrayFilter("Seinen"));
        arrayGenre1s.add(new ArrayFilter("Shoujo"));
        arrayGenre1s.add(new ArrayFilter("Shoujo Ai"));
        arrayGenre1s.add(new ArrayFilter("Shounen"));
        arrayGenre1s.add(new ArrayFilter("Shounen Ai"));
        arrayGenre1s.add(new ArrayFilter("Slice of Life"));
        arrayGenre1s.add(new ArrayFilter("Sports"));
        arrayGenre1s.add(new ArrayFilter("Supernatural"));
        arrayGenre1s.add(new ArrayFilter("Thriller"));
        arrayGenre1s.add(new ArrayFilter("Tragedy"));
        arrayGenre1s.add(new ArrayFilter("Webtoons"));
        arrayGenre1s.add(new ArrayFilter("Yuri"));


    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The home action behaves like back but adds a slide-down transition; the item then still
        // goes to the superclass, whose result is returned.
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }


        return super.onOptionsItemSelected(item);
    }
}
