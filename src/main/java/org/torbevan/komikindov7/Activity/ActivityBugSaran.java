/*
 * Takes the manga title from the launching intent and reuses the comment layout with its list
 * hidden. On each tap of send, it posts the trimmed message and that title as form parameters to
 * the bug endpoint through Volley. A successful response shows a thank-you toast and closes the
 * screen. A network error only shows a toast, and the typed text stays in place for another
 * attempt.
 */
package org.torbevan.komikindov7.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;

import java.util.HashMap;
import java.util.Map;

// a bug report or suggestion about the title in "title_manga", sent to the server
public class ActivityBugSaran extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        final String title_manga = getIntent().getStringExtra("title_manga");
        ((TextView) findViewById(R.id.title)).setText("Laporkan bug: " + title_manga);
        // The layout's list is hidden because this screen only sends a report and never shows
        // earlier ones.
        findViewById(R.id.rclview).setVisibility(View.GONE);
        final EditText edt_message = findViewById(R.id.edt_comment);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so a message of only spaces counts as empty and is refused
                // before any request is built.
                final String message = edt_message.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(ActivityBugSaran.this, "Laporan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Volley's StringRequest sends the map from getParams as a form-encoded POST body,
                // so both fields travel in the body and not in the URL.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.JSON_URL_BUG,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Toast.makeText(getApplicationContext(), "Laporan terkirim, terima kasih!", Toast.LENGTH_SHORT).show();
                                // finish runs only on success, so after an error the user can
                                // press send again with the same text.
                                finish();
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
                        params.put("title_manga", title_manga);
                        params.put("message", message);
                        return params;
                    }
                };
                // A new request queue is created on every tap of send.
                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
            }
        });
    }
}
