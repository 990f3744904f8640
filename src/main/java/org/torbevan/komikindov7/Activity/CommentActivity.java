/*
 * Shows comments fetched from the comment server for the thread key passed in the "comment" extra,
 * and lets a Google-signed-in user add one. loadComments GETs get_comment.php, clears and refills
 * the shared arrayComments list, and notifies the adapter that was built on that same list. Send
 * first checks that the box is not blank. If no Google account is signed in, it starts the sign-in
 * flow and completes the send in onActivityResult; otherwise it calls sendComment directly.
 * sendComment POSTs to create_coment.php and on success clears the box and reloads. One lazily
 * created queue serves both requests and is stopped in onDestroy.
 */
package org.torbevan.komikindov7.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.torbevan.komikindov7.Adapter.CommentAdapter;
import org.torbevan.komikindov7.Array.ArrayComment;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// the comments of one thread (the "comment" key the server sends), and a box to add one
public class CommentActivity extends AppCompatActivity {

    /**
     * Request code that ties the sign-in result in onActivityResult back to a press of the send
     * button.
     */
    private static final int SIGN_IN = 1;
    /**
     * Response key whose integer value 1 means the product array of comments is present.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "product";
    /**
     * Both endpoint URLs are built once from Config.JSON_URL_comment when the class loads.
     */
    private static String url_create_comment = Config.JSON_URL_comment + "create_coment.php";
    private static String url_comment = Config.JSON_URL_comment + "get_comment.php";
    /**
     * Handed to the adapter in onCreate and only cleared and refilled in place, never replaced, so
     * the adapter always sees the current comments.
     */
    private List<ArrayComment> arrayComments;
    private CommentAdapter adapter;
    private EditText edt_comment;
    /**
     * Thread key from the intent, used both as the query parameter when loading and as the
     * "comment" form field when posting.
     */
    private String comment;
    /**
     * Created on first use by either request method and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        comment = getIntent().getStringExtra("comment");
        ((TextView) findViewById(R.id.title)).setText("Komentar");
        edt_comment = findViewById(R.id.edt_comment);
        RecyclerView recyclerView = findViewById(R.id.rclview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arrayComments = new ArrayList<>();
        adapter = new CommentAdapter(arrayComments, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check runs before the sign-in check, so an empty box never starts
                // sign-in.
                if (edt_comment.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CommentActivity.this, "Komentar tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (GoogleSignIn.getLastSignedInAccount(CommentActivity.this) == null) {
                    // Default sign-in plus the email scope; sendComment takes the display name
                    // from the resulting account.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                    startActivityForResult(GoogleSignIn.getClient(CommentActivity.this, gso).getSignInIntent(), SIGN_IN);
                } else {
                    sendComment(GoogleSignIn.getLastSignedInAccount(CommentActivity.this));
                }
            }
        });
        // Comments load immediately, without waiting for sign-in, since only sending needs an
        // account.
        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success listener is attached, so a cancelled or failed sign-in sends nothing and
        // the typed text stays in the box.
        if (requestCode == SIGN_IN) {
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount account) {
                    sendComment(account);
                }
            });
        }
    }

    private void loadComments() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_comment + "?comment=" + comment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The list is cleared before the success check, so a response whose
                            // success is not 1 leaves an empty list rather than the old comments.
                            arrayComments.clear();
                            if (object.getInt(TAG_SUCCESS) == 1) {
                                JSONArray products = object.getJSONArray(TAG_PRODUCTS);
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject c = products.getJSONObject(i);
                                    // Each product must carry name, comment and photourl. A
                                    // missing key throws JSONException mid-loop, which leaves the
                                    // list partly filled and skips the notify below.
                                    arrayComments.add(new ArrayComment(c.getString("name"), c.getString("comment"), c.getString("photourl")));
                                }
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
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private void sendComment(final GoogleSignInAccount account) {
        // The text is read when sendComment runs, which after sign-in is when the result returns,
        // not when send was tapped.
        final String isi = edt_comment.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_create_comment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        edt_comment.setText("");
                        // Any successful HTTP response counts as sent: the box is cleared and the
                        // whole thread is fetched again so the new comment appears.
                        loadComments();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("comment", comment);
                params.put("name", account.getDisplayName());
                params.put("isi", isi);
                // The photo URL is always sent empty.
                params.put("photourl", "");
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the screen is destroyed, if either request
        // ever created it.
        if (requestQueue != null) requestQueue.stop();
    }
}
