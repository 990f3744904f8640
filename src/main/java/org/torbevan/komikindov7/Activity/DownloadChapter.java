/*
 * Lists a comic's chapters in a grid, lets the user pick some, and turns the picks into entries on
 * the shared DataHolder.downloadQueue before opening ProgressUnduhan. The chapter list is fetched
 * from SinglePost.JSON_URL_CHAPTER through a lazily created Volley queue, and the download button
 * only works once that response has built the adapter. Non-premium users may first see a
 * full-screen ad, whose finish state decides whether the chapters are queued. A second path,
 * loadChapter then beginDownload, fetches one chapter's image URLs and enqueues each image with
 * DownloadManager into a title/chapter folder, polling its progress on a worker thread. The
 * completion receiver is registered in onCreate and unregistered in onDestroy, and it matches only
 * the id in downloadId, which each enqueue overwrites.
 */
package org.torbevan.komikindov7.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ChapterDownloadAdapter;
import org.torbevan.komikindov7.Array.ArrayChapterDownload;
import org.torbevan.komikindov7.Array.ArrayProgressUnduhan;
import org.torbevan.komikindov7.Array.DataHolder;
import org.torbevan.komikindov7.ExpandableHeightGridView;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadChapter extends AppCompatActivity {

    /**
     * Log tag used for every write-permission status message in onCreate.
     */
    private static final String TAG_download = "Download permision";

    private static final int REQUEST_GALLERY = 200;
    /**
     * Request code sent with each WRITE_EXTERNAL_STORAGE permission request, both in onCreate and
     * in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ArrayList<ArrayProgressUnduhan> arrayProgressUnduhans;
    private TextView lihatunduhan;
    /**
     * Id of the most recent DownloadManager.enqueue call; beginDownload replaces it on each image,
     * so the completion receiver reacts to the latest enqueued file only.
     */
    private long downloadId;
    /**
     * Placement name checked with UnityAds.isReady in the 2-to-20-chapter branch; the
     * single-chapter branch checks the literal "video" instead.
     */
    private String placementId = "videofull";
    String file_path = null;

    /**
     * Activity reference kept for showPopup, which inflates its layout from it.
     */
    Context context = this;

    ProgressDialog mProgressDialog;

    /**
     * Comic title taken from the launching intent; it becomes the title of each queued DataHolder
     * and the first folder level under torbevan.
     */
    String title1;

    /**
     * Assigned to the same list object as selectedChapters in onCreate, so get_selected reads back
     * through this name the entries it has just added.
     */
    List<ArrayChapterDownload> playerItemList;

    ProgressBar progressBar;
    TextView file_name;
    ExpandableHeightGridView grid_chapter;
    private ChapterDownloadAdapter chapterDownloadAdapter;
    TextView select_all, totalchapter;
    /**
     * Every chapter entry parsed from the chapter-list response; it backs the adapter created in
     * loadPlayer.
     */
    private ArrayList<ArrayChapterDownload> arrayChapterDownloads;
    /**
     * Scratch list that get_selected fills from the adapter's selection and clears before
     * returning.
     */
    private ArrayList<ArrayChapterDownload> selectedChapters;
    Button upload;
    /**
     * Holds the static DataHolder.downloadQueue list itself, so entries appended here are visible
     * to any other code that reads that static list.
     */
    private ArrayList<DataHolder> downloadQueue = DataHolder.downloadQueue;
    /**
     * Created on first use by loadPlayer or loadChapter, shared by both, and stopped in onDestroy.
     */
    RequestQueue requestQueue;


    /**
     * Receives DownloadManager's completion broadcast for any download; the id extra falls back to
     * -1 when absent, and only a match with downloadId produces the toast.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadId == id) {
                Toast.makeText(DownloadChapter.this, "Download Completed", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_chapter2);
        // Registration here must stay paired with the unregisterReceiver call in onDestroy;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        arrayProgressUnduhans = new ArrayList<>();
        Button download = findViewById(R.id.download);
        grid_chapter = findViewById(R.id.grid_chapter);
        lihatunduhan = findViewById(R.id.lihatunduhan);
        lihatunduhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                startActivity(intent);
            }
        });
        // The launching intent must carry extras holding a "title" string, since getExtras is
        // dereferenced without a check.
        Intent i = getIntent();
        Bundle b = i.getExtras();
        title1 = b.getString("title");
        grid_chapter.setExpanded(true);
        grid_chapter.setFocusable(false);
        selectedChapters = new ArrayList<>();
        select_all = findViewById(R.id.select_all);
        arrayChapterDownloads = new ArrayList<>();
        totalchapter = findViewById(R.id.totalchapter);

        // From here on playerItemList and selectedChapters are one list; adding through either
        // name is seen through the other.
        playerItemList = selectedChapters;
        // On API 23 and above write access is a runtime permission, so it is checked and requested
        // here; below that it was granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG_download, "Permission is granted");
            } else {

                Log.v(TAG_download, "Permission is revoked");
                // The request is answered asynchronously; setup below continues without waiting
                // for the user's choice.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG_download, "Permission is granted");
        }
        // Progress Dialog
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("A message");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Picks one of three paths by selection count: more than 20, fewer than 2, or 2 to 20
        // chapters. The last two differ only in the ad placement checked and in how a finished ad
        // is treated.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter exists only after loadPlayer's response has been parsed, so taps
                // before then, or after a failed parse, do nothing.
                if (chapterDownloadAdapter == null) {
                    return;
                }
                // For example 21 selected chapters only put a warning into the select_all text;
                // nothing is queued and no screen opens.
                if (chapterDownloadAdapter.getSelected().size() > 20) {
                    select_all.setText("Maksimal 20 chapter, ya Kak.. :D");
                } else if (chapterDownloadAdapter.getSelected().size() < 2) {
                    // Session to button download
                    SharedPreferences.Editor editor = getSharedPreferences("status_download", Context.MODE_PRIVATE).edit();
                    // Covers 0 or 1 selected chapter. With 0 selected, get_selected queues
                    // nothing, yet ProgressUnduhan still opens on every path below.
                    editor.putInt("download", 1);
                    editor.apply();
                    // Listening to events
                    IUnityAdsListener listener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            // In this branch only ERROR blocks the download; COMPLETED and SKIPPED
                            // both queue the selection and open ProgressUnduhan.
                            if (result == UnityAds.FinishState.ERROR) {
                                Toast.makeText(DownloadChapter.this, "Iklan Error, Mohon coba lagi nanti", Toast.LENGTH_LONG).show();
                            } else {
                                get_selected();
                                Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                                startActivity(intent);
                            }
                        }
                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            // An ad SDK error does not hold back the download: the selection is
                            // queued and the progress screen opens anyway.
                            get_selected();
                            Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                            startActivity(intent);
                        }
                    };

                    // Premium status
                    SharedPreferences sharedPreferences = getSharedPreferences("pro", Context.MODE_PRIVATE);
                    // Premium status is read from the "pro" preferences file, key "pro_key", and
                    // defaults to false when never written.
                    boolean isPremium = sharedPreferences.getBoolean("pro_key", false);
                    // Premium users skip the ad entirely and the chapters are queued at once.
                    if (isPremium) {
                        get_selected();
                        Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                        startActivity(intent);
                    } else {
                        // The listener is set before show so that the finish or error callback
                        // above is the one that queues the chapters.
                        UnityAds.setListener(listener);
                        // Unity Ads
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(DownloadChapter.this);
                        } else {
                            // When no ad is ready, the selection is queued straight away instead
                            // of waiting.
                            get_selected();
                            Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                            startActivity(intent);
                        }
                    }

                } else {
                    // Session to button download
                    SharedPreferences.Editor editor = getSharedPreferences("status_download", Context.MODE_PRIVATE).edit();
                    // Covers 2 to 20 selected chapters; the same download flag is written before
                    // the ad decision.
                    editor.putInt("download", 1);
                    editor.apply();
                    // listening unity ads
                    IUnityAdsListener listener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                            // Stricter than the single-chapter branch: only a fully watched ad
                            // queues the chapters, a skipped ad opens the popup with nothing
                            // queued, and an ad error only shows a toast.
                            if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                                get_selected();
                                Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                                startActivity(intent);
                            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                                showPopup(view);
                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                Toast.makeText(DownloadChapter.this, "Iklan Error, Mohon coba lagi nanti", Toast.LENGTH_LONG).show();

                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            // As in the other branch, an SDK error falls through to queuing and
                            // opening the progress screen.
                            get_selected();
                            Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                            startActivity(intent);
                        }
                    };

                    // Premium status
                    SharedPreferences sharedPreferences = getSharedPreferences("pro", Context.MODE_PRIVATE);
                    boolean isPremium = sharedPreferences.getBoolean("pro_key", false);
                    if (isPremium) {
                        get_selected();
                        Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                        startActivity(intent);
                    } else {
                        UnityAds.setListener(listener);
                        // Unity Ads
                        if (UnityAds.isReady(placementId)) {
                            UnityAds.show(DownloadChapter.this);
                        } else {
                            get_selected();
                            Intent intent = new Intent(getApplicationContext(), ProgressUnduhan.class);
                            startActivity(intent);
                        }
                    }
                }
            }


        });


        // Starts the asynchronous chapter-list fetch; the adapter and the download button's effect
        // depend on its response.
        loadPlayer();
    }

    /**
     * Converts the adapter's current selection into DataHolder entries on downloadQueue. Each
     * chapter and URL is wrapped in double quotes, stored in selectedChapters, then read back
     * through playerItemList with the quotes stripped, so chapter 12 with URL u is queued as "12"
     * and u unchanged. The JSONArray built over selectedChapters only sets the loop count, which
     * equals the number selected. Clearing selectedChapters at the end stops a later call from
     * queuing the same chapters twice. An empty selection skips everything, including the toast.
     */
    private void get_selected() {
        // Both arrays have exactly one slot per selected chapter, indexed in the adapter's
        // selection order.
        String[] chapter = new String[chapterDownloadAdapter.getSelected().size()];
        String[] url = new String[chapterDownloadAdapter.getSelected().size()];
        if (chapterDownloadAdapter.getSelected().size() > 0) {
            for (int i = 0; i < chapterDownloadAdapter.getSelected().size(); i++) {
                // Quotes are added here and removed again when the entries are read back, so they
                // never reach downloadQueue.
                chapter[i] = "\"" + chapterDownloadAdapter.getSelected().get(i).getChapter() + "\"";
                url[i] = "\"" + chapterDownloadAdapter.getSelected().get(i).getUrl() + "\"";
                ArrayChapterDownload data = new ArrayChapterDownload(chapter[i], url[i]);
                selectedChapters.add(data);
            }
            try {
                org.json.JSONArray finalResult = new org.json.JSONArray(chapter);
                org.json.JSONArray finalResultUrl = new org.json.JSONArray(url);

                // Wraps the whole selectedChapters list, so its length matches the number of
                // entries just added, provided the list was empty on entry.
                org.json.JSONArray jsonArray = new org.json.JSONArray(selectedChapters);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Index i lines up with the i-th chapter added above because playerItemList is
                    // the same list as selectedChapters.
                    ArrayChapterDownload data = playerItemList.get(i);
                    String l = data.getUrl();
                    String ls = data.getChapter().replaceAll("\"", "");
                    String p = l.replaceAll("\"", "");

                    // Each entry takes the intent title, the unquoted chapter and URL, and three
                    // zero numeric fields.
                    downloadQueue.add(new DataHolder(title1, ls, p, 0, 0, 0));
                }
                // Must run after the loop; clearing earlier would leave playerItemList empty and
                // queue nothing.
                selectedChapters.clear();
                Toast.makeText(this, "Download Start", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                // On a JSON failure the stack trace is printed and no "Download Start" toast
                // appears.
                e.printStackTrace();
            }
        }
    }

//Call to get the chaper url and selected value

    private void loadPlayer() {

        // Expects a JSON array of objects, each with title, img, type and a data array of
        // {chapter, url} items. Every data item from every object is appended to
        // arrayChapterDownloads, and the adapter is built once, after all objects are read.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);

                            for (int j = 0; j < array.length(); j++) {
                                //getting the json object of the particular index inside the array
                                JSONObject playerObject = array.getJSONObject(j);
                                // getString throws when a key is missing, which jumps to the catch
                                // below and leaves chapterDownloadAdapter unset, so the download
                                // button keeps doing nothing.
                                String title = playerObject.getString("title").replaceAll("\\'", " ");
                                String imag = playerObject.getString("img");
                                String type = playerObject.getString("type");

                                JSONArray array1 = playerObject.getJSONArray("data");
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject c = array1.getJSONObject(i);
                                    ArrayChapterDownload pp = new ArrayChapterDownload(
                                            c.getString("chapter"),
                                            c.getString("url")

                                    );
                                    arrayChapterDownloads.add(pp);
                                }
                                // Shows the first chapter string of each object's data array, so
                                // with several objects the last one's value stays on screen. An
                                // empty data array makes getJSONObject(0) throw and abandons the
                                // parse.
                                String total = array1.getJSONObject(0).getString("chapter");
                                totalchapter.setText(total);
                            }


                            // Built once from the complete list, so the grid shows every parsed
                            // chapter at the same time.
                            chapterDownloadAdapter = new ChapterDownloadAdapter(arrayChapterDownloads, getApplicationContext());
                            grid_chapter.setAdapter(chapterDownloadAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // message stays null for any VolleyError subtype not listed.
                        // NoConnectionError extends NetworkError in Volley, so the first branch
                        // already catches it; both give the same text.
                        String message = null;
                        if (error instanceof NetworkError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof ServerError) {
                            message = "Server Maintance. Silahkan coba lagi nanti !";
                        } else if (error instanceof AuthFailureError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof ParseError) {
                            message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof TimeoutError) {
                            message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                        }

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

        //creating a request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }


    /**
     * Fetches one chapter as a JSON object with a "chapter" string and an "image" array of URLs,
     * and hands each URL to beginDownload with its position, so the pages are saved as 0.jpg,
     * 1.jpg and so on in array order.
     */
    private void loadChapter(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {

                        final JSONObject jsonObject = new JSONObject(response);
                        // The folder name comes from the response's "chapter" value, not from the
                        // URL the caller passed.
                        final String cha = jsonObject.getString("chapter");

                        final JSONArray jsonArray = jsonObject.getJSONArray("image");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            final String imageUrl = jsonArray.getString(i);

                            beginDownload(imageUrl, title1, cha, i);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },

                error -> {
                    // Uses the same error-to-message mapping as loadPlayer, with the same null
                    // message for unlisted error types.
                    String message = null;
                    if (error instanceof NetworkError) {
                        message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (error instanceof ServerError) {
                        message = "Server Maintance. Silahkan coba lagi nanti !";
                    } else if (error instanceof AuthFailureError) {
                        message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (error instanceof ParseError) {
                        message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                    } else if (error instanceof TimeoutError) {
                        message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                    }

                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                });

        //creating a request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }


    /**
     * Saves one image through DownloadManager to torbevan/<title>/<chapter>/<i>.jpg. On API 29 and
     * above the root is the app's own external Documents folder; below that it is the top of
     * shared external storage. The enqueued id replaces downloadId, and a worker thread then polls
     * that id until the download succeeds or fails.
     */
    private void beginDownload(String url, String title_txt, String chapter_txt, int i) {
        File baseDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getExternalFilesDir returns null when shared storage is unavailable, which is why
            // baseDir is null-checked next.
            baseDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan");
        } else {
            baseDir = new File(Environment.getExternalStorageDirectory(), "torbevan");
        }
        // Refuses title or chapter values that resolve outside baseDir; for example title "a" with
        // chapter "../../x" resolves above torbevan, so nothing is created or downloaded.
        if (baseDir == null || !isInsideDirectory(baseDir, new File(baseDir, title_txt + "/" + chapter_txt + "/" + i + ".jpg"))) {
            return;
        }
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File path = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan/" + title_txt + "/" + chapter_txt);
            if (!path.exists()) {
                // mkdirs creates the title and chapter levels together; DownloadManager needs the
                // target folder to exist.
                path.mkdirs();
            }
            file = new File(path, i + ".jpg");
        } else {
            File path = new File(Environment.getExternalStorageDirectory() + "/torbevan/" + title_txt + "/" + chapter_txt);
            if (!path.exists()) {
                path.mkdirs();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/torbevan/" + title_txt + "/" + chapter_txt + "/" + i + ".jpg");
        }

        //set downloadmanager
        DownloadManager.Request request;
        // setRequiresCharging exists only from API 24 (N), so older devices use the shorter
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Hidden notification visibility requires the DOWNLOAD_WITHOUT_NOTIFICATION
            // permission; without it enqueue throws a SecurityException.
            request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(title_txt)//title of the download notification
                    .setDescription("Downloading")//description shown in download notification
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)//visibility
                    .setDestinationUri(Uri.fromFile(file))//Uri of the destination file
                    .setRequiresCharging(false)// Set if charging is required to begin the download
                    .setAllowedOverMetered(true)// Set if download is allowed on Mobile network
                    .setAllowedOverRoaming(true);// Set if download is allowed on roaming network
        } else {
            request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(title_txt)//title of the download notification
                    .setDescription("Downloading")//description shown in download notification
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)//visibility
                    .setDestinationUri(Uri.fromFile(file))//Uri of the destination file
                    .setAllowedOverRoaming(true);// Set if download is allowed on roaming network
        }
        // enqueue returns at once with the new id, which the completion receiver and the polling
        // loop below both compare against.
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //enqueue download and save the referenceId
        downloadId = manager.enqueue(request);

        // Polls the download manager and logs the progress until the download ends
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (downloadQueue.size() > 0) {
                    for (int a = 0; a < downloadQueue.size(); a++) {
                        String chapter = downloadQueue.get(a).getChapter();

                        if ((downloadQueue.get(a).getTitle().equals(title_txt))) {
                            if (chapter.equals(chapter_txt)) {


                            }
                        }

                    }
                }
                // Queries downloadId on each pass. The 100L makes the multiplication use long
                // arithmetic: 30,000,000 bytes times 100 would overflow int. For example, 250,000
                // of 1,000,000 bytes gives 25 percent.
                boolean downloading = true;
                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    cursor.moveToFirst();

                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));


                    int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only SUCCESSFUL or FAILED end the loop; PENDING, RUNNING and PAUSED keep it
                    // polling.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }


                    // Progress is logged from the UI thread; dl_progress is captured as this
                    // pass's value.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadQueue.size() > 0) {
                                for (int b = 0; b < downloadQueue.size(); b++) {
                                    String chapter = downloadQueue.get(b).getChapter();
                                    if ((downloadQueue.get(b).getTitle().equals(title_txt))) {
                                        if (chapter.equals(chapter_txt)) {

                                        }
                                    }
                                }
                            }
                            Log.d("progress", " download id " + downloadId + " persen " + dl_progress);
                        }
                    });
                    // Each pass opens a new cursor, so it is closed before the next query.
                    cursor.close();


                }

            }
        };
        // The polling runs on its own thread so the loop does not block the UI thread.
        new Thread(runnable).start();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator added to the
     * base keeps a sibling folder from matching: base /s/torbevan does not contain
     * /s/torbevan2/a.jpg, because "/s/torbevan/" is not its prefix. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps the status column of the cursor's current row to a message; the caller must have moved
     * the cursor onto a row first. The default case overwrites the initial "???", so any status
     * value yields one of the listed texts.
     */
    private String statusMessage(Cursor c) {
        String msg = "???";

        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }

        return (msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(onDownloadComplete);
        // Stops the queue's dispatcher threads; the check covers the case where no request was
        // ever sent.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onLowMemory() {
        // Only hints a garbage collection, which the runtime may ignore.
        System.gc();
    }

    private void requestPermission() {

        // When a rationale should be shown, only a toast appears and no request is made; otherwise
        // permission is requested with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(DownloadChapter.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(DownloadChapter.this, "Please Give Permission to Upload File", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(DownloadChapter.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermission() {
        // ContextCompat gives the same check on every API level, unlike checkSelfPermission, which
        // onCreate calls only on API 23 and above.
        if (ContextCompat.checkSelfPermission(DownloadChapter.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shown after a skipped ad in the 2-to-20-chapter branch. The inflated layout fills the
     * screen, and tapping either its root layout or the close text dismisses it.
     */
    public void showPopup(View anchorView) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout mRelativeLayout = popupView.findViewById(R.id.rl_custom_layout);
        //Add event click on relative layout, handling to dismiss
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //methode to dismiss popup ad windows
                popupWindow.dismiss();

            }
        });
        TextView close = (TextView) popupView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(popupView, 0, 0);
    }


}
