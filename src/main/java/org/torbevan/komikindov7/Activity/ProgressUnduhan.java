/*
 * Shows the chapter download queue kept in DataHolder.downloadQueue and works through it one
 * chapter at a time. When the "status_download" preference flag is 1, a background task picks the
 * first row with status 0, and loadChapter fetches that chapter's JSON list of image URLs through
 * a Volley queue that is built once and reused. downloadImages then saves the pages in order with
 * PRDownloader. Through setRow it marks the row 2 while pages arrive and 3 when all are saved,
 * then loads the next status-0 row. Each completed page sends a local "download" broadcast, which
 * the receiver registered between onResume and onPause answers by refreshing the list. GetXMLTask
 * is a separate AsyncTask that streams each image itself and sends the same kind of broadcast.
 */
package org.torbevan.komikindov7.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.ProgressUnduhanAdapter;
import org.torbevan.komikindov7.Array.DataHolder;
import org.torbevan.komikindov7.FileUtils;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.RowItem;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, adapter and broadcast receiver are created in onCreate, and onResume, onPause and
 * every download callback rely on them already existing.
 */
public class ProgressUnduhan extends AppCompatActivity {
    private RecyclerView rclview;
    private ImageView imgback;
    private TextView clear;
    /**
     * Holds the same list object as DataHolder.downloadQueue, so rows removed or replaced here
     * change the shared queue too. Rows with status 0 are the ones picked for loading, 2 is set
     * while pages download and 3 once every page is saved.
     */
    private ArrayList<DataHolder> arrayProgressUnduhans;
    ProgressUnduhanAdapter progressUnduhanAdapter;
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver broadcastReceiver;
    DatabaseHandler databaseHandler;
    Cursor cursor;
    GetXMLTask task;
    /**
     * Built on the first loadChapter call and reused after that; onDestroy stops it only when
     * every row has status 3.
     */
    RequestQueue requestQueue;


    public ProgressUnduhan() {
        this.arrayProgressUnduhans = DataHolder.downloadQueue;
    }

    /**
     * Written by loadChapter with the row position, then by downloadImages with the PRDownloader
     * id of the current page.
     */
    int downloadIdOne;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_unduhan);

        rclview = findViewById(R.id.rclview);
        imgback = findViewById(R.id.imgback);
        clear = findViewById(R.id.clear);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLocalBroadcastManager  = LocalBroadcastManager.getInstance(this);
        // Reads the extras of a "download" broadcast but only refreshes the adapter, because
        // setRow has already updated the row before the broadcast is sent.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("download")){
                    if(intent.hasExtra("position")){
                        int position = intent.getIntExtra("position", 0);
                        String title = intent.getStringExtra("title");
                        String chapter  = intent.getStringExtra("chapter");
                        String url  = intent.getStringExtra("url");
                        int rowItems = intent.getIntExtra("rowItems", 0);
                        int noOfURLs = intent.getIntExtra("noOfURLs", 0);
                        int status = intent.getIntExtra("status", 2);

                    }
                    progressUnduhanAdapter.notifyDataSetChanged();
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rclview.setLayoutManager(layoutManager);
        databaseHandler = new DatabaseHandler(ProgressUnduhan.this);

        progressUnduhanAdapter = new ProgressUnduhanAdapter(arrayProgressUnduhans, ProgressUnduhan.this);
        rclview.setAdapter(progressUnduhanAdapter);

        // The clear button is shown and wired only if the queue already has rows when the screen
        // opens.
        if(arrayProgressUnduhans.size() > 0){
            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int a = 0; a < arrayProgressUnduhans.size(); a++){
                        if(arrayProgressUnduhans.get(a).getStatus() == 3){
                            arrayProgressUnduhans.remove(a);
                            // Stepping a back after a removal keeps the row that shifted into slot
                            // a from being skipped; for example, statuses [3,3,0] lose both 3s and
                            // leave [0].
                            a--;
                        }
                    }
                    progressUnduhanAdapter.notifyDataSetChanged();
                }
            });
        }

        // Flag 1 starts the queue, and it is reset to 0 at once so that reopening the screen does
        // not start a second chain of downloads.
        SharedPreferences preferences = getSharedPreferences("status_download",Context.MODE_PRIVATE);
        int startStop = preferences.getInt("download",0);
        if(startStop == 1){
            new background().execute();
            SharedPreferences pref = getSharedPreferences("status_download", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("download", 0);
            editor.apply();
        }
    }

    /**
     * Only finds the first row with status 0 and hands it to loadChapter; the network work runs on
     * Volley and PRDownloader, so this task ends as soon as the request is queued. The break keeps
     * one chapter in flight, and later ones are started from downloadImages when a chapter
     * finishes or fails.
     */
    class  background extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                for(int i = 0; i < arrayProgressUnduhans.size(); i++){
                    if(arrayProgressUnduhans.get(i).getStatus() == 0){
                        loadChapter(i,arrayProgressUnduhans.get(i).getUrl(), arrayProgressUnduhans.get(i).getTitle(), arrayProgressUnduhans.get(i).getChapter());
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected  void  onPostExecute(Void aVoid){
            progressUnduhanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects a JSON object whose "image" array holds the page URLs in order, and page i is saved
     * as i.jpg. A JSONException only prints the stack trace, which leaves the row and the rest of
     * the queue untouched.
     */
    private void loadChapter(int position, String url, String title, String chapter) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("image");
                        String[] jsons = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsons[i] = jsonArray.getString(i);
                        }

                        downloadIdOne = position;
                        // With an empty "image" array no page is downloaded, so the row keeps its
                        // status and no next chapter is started from here.
                        downloadImages(0, position, jsons.length, title, chapter, url, jsons);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The message depends on the error's class; an error class that matches none
                    // of the branches leaves it null.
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
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("download");
        // Registered here and unregistered in onPause, so broadcasts sent while the screen is in
        // the background are missed; the refresh below picks up rows that changed in the meantime.
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, filter);
        progressUnduhanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chapters still waiting go on loading through this queue after the screen is gone
        for (DataHolder row : arrayProgressUnduhans) {
            if (row.getStatus() != 3) {
                return;
            }
        }
        // An empty queue also reaches this line and stops the queue if one was built.
        if (requestQueue != null) requestQueue.stop();
    }

    private void download() {

    }

    // Downloads the pages one after another, then starts the next queued chapter
    private void downloadImages( final int index, int indexdipilih, int noOfURLs,String title, String chapter, String url, String URLs[]) {
        File direct;
        // On Android 10 and later pages go under the app's own Documents folder; on earlier
        // versions they go under the shared external storage root.
        File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "torbevan")
                : new File(Environment.getExternalStorageDirectory(), "torbevan");
        // Rejects a title or chapter whose canonical path leaves baseDir, for example one
        // containing "../". The row then keeps its current status and the queue does not move on
        // from here.
        if (!isInsideDir(baseDir, new File(baseDir, title + "/" + chapter))) {
            Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            direct = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan/" + title + "/" + chapter);
            if (!direct.exists()) {
                direct.getParentFile().mkdirs();
            }
        }else {
            direct = new File(Environment.getExternalStorageDirectory() + "/torbevan/" + title + "/" + chapter);
            if (!direct.exists()) {
                direct.mkdirs();
            }
        }

        // Each call saves page index as index.jpg, and the next call is made from
        // onDownloadComplete, so pages download strictly in order. With 3 URLs, completing index 0
        // records 1 of 3 and calls again with index 1, while completing index 2 gives downloaded 3
        // and marks the row done.
        if(index < noOfURLs){
            downloadIdOne = PRDownloader.download(URLs[index], direct.toString(), index +".jpg")
            .build()
            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    // Status 2 with index as the count, so the row shows the pages finished before
                    // this one.
                    setRow(new DataHolder(title, chapter, url, index, URLs.length, 2));
                    progressUnduhanAdapter.notifyDataSetChanged();
                }
            })
            .setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            })
            .setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            })
            .setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(com.downloader.Progress progress) {
                }
            })
            .start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    int  downloaded = index +1;
                    Intent intent = new Intent("download");

                    // The scan for the next row runs after setRow has marked this chapter 3, so
                    // the chapter just finished cannot be picked again.
                    if(downloaded == noOfURLs ) {
                        setRow(new DataHolder(title, chapter, url, downloaded, URLs.length, 3));
                        progressUnduhanAdapter.notifyDataSetChanged();
                        intent.putExtra("position", indexdipilih);
                        intent.putExtra("title", title);
                        intent.putExtra("chapter", chapter);
                        intent.putExtra("url", url);
                        intent.putExtra("rowItems", URLs.length);
                        intent.putExtra("noOfURLs", downloaded);
                        intent.putExtra("status", 3);
                        for(int i = 0; i < arrayProgressUnduhans.size(); i++){
                            Log.d("WWWWWW", "WWWW" + i);
                            Log.i("tag", "This'll run 40000 milliseconds later");
                            if(arrayProgressUnduhans.get(i).getStatus() == 0){
                                loadChapter(i, arrayProgressUnduhans.get(i).getUrl(), arrayProgressUnduhans.get(i).getTitle(), arrayProgressUnduhans.get(i).getChapter());
                                break;
                            }
                        }
                    }else {
                        intent.putExtra("position", indexdipilih);
                        intent.putExtra("title", title);
                        intent.putExtra("chapter", chapter);
                        intent.putExtra("url", url);
                        intent.putExtra("rowItems", URLs.length);
                        intent.putExtra("noOfURLs", downloaded);
                        intent.putExtra("status", 2);
                        Log.d("fwf",downloaded+"");
                        setRow(new DataHolder(title, chapter, url, downloaded, URLs.length, 2));
                        progressUnduhanAdapter.notifyDataSetChanged();
                        // noOfURLs is passed again as URLs.length, which is the same value
                        // loadChapter gave.
                        downloadImages(downloaded,indexdipilih, URLs.length, title, chapter, url, URLs);
                    }
                      // Sent after the row is updated, so the receiver's refresh shows the new
                      // count.
                      mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onError(com.downloader.Error error) {
                    Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred) + " 1" + error.getServerErrorMessage(),Toast.LENGTH_SHORT).show();
                    // the chapter goes back to the queue and the next queued chapter starts
                    setRow(new DataHolder(title, chapter, url, index, URLs.length, 0));
                    // The row keeps index as its count, the pages saved before the failing one; a
                    // later loadChapter starts again from page 0.
                    progressUnduhanAdapter.notifyDataSetChanged();
                    for(int i = 0; i < arrayProgressUnduhans.size(); i++){
                        // Rows with the failed chapter's url are skipped so that chapter, just
                        // reset to 0, is not restarted at once. If no other row is waiting, the
                        // queue stops until something starts it again.
                        if(arrayProgressUnduhans.get(i).getStatus() == 0 && !arrayProgressUnduhans.get(i).getUrl().equals(url)){
                            loadChapter(i, arrayProgressUnduhans.get(i).getUrl(), arrayProgressUnduhans.get(i).getTitle(), arrayProgressUnduhans.get(i).getChapter());
                            break;
                        }
                    }
                }
            });
          }
    }

    // puts a chapter's new state in its row, wherever clearing finished rows has moved that row
    private void setRow(DataHolder row) {
        // Matches by url and skips rows with status 3, so a finished copy of the same chapter is
        // left alone and the first unfinished one is replaced. With no match the new state is
        // dropped.
        for (int i = 0; i < arrayProgressUnduhans.size(); i++) {
            if (arrayProgressUnduhans.get(i).getUrl().equals(row.getUrl()) && arrayProgressUnduhans.get(i).getStatus() != 3) {
                arrayProgressUnduhans.set(i, row);
                return;
            }
        }
    }

    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Canonical paths resolve "." and ".." before the comparison. Adding the separator
            // stops a sibling such as .../torbevanX from counting as inside .../torbevan, and an
            // IOException counts as outside.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

   /**
    * Downloads every URL passed to execute, in order, into posisi.jpg files under the same folders
    * downloadImages uses. It collects each decoded bitmap in a RowItem and broadcasts progress for
    * the chapter given to the constructor.
    */
   private class GetXMLTask extends AsyncTask<String, Integer, List<RowItem>> {
        int noOfURLs;
        int posisi;
        String url;
        private Activity context;
        List<RowItem> rowItems;
        int position;

        private String chapter, title;

        public GetXMLTask(Activity context,String title, String chapter, String url, int position){
            this.context = context;
            this.title = title;
            this.chapter = chapter;
            this.url = url;
          this.position = position;
        }

        @Override
        protected List<RowItem> doInBackground(String... URLs) {
            // noOfURLs and rowItems are read by onProgressUpdate to choose the broadcast status.
            noOfURLs = URLs.length;

            rowItems = new ArrayList<>();
            Bitmap map = null;
            posisi = 0;
            for (String url : URLs) {
                // A failed page gives a null bitmap, which is still added so that rowItems keeps
                // one entry per URL.
                map = downloadImage(url, posisi++, position);
                RowItem item = new RowItem(map);
                rowItems.add(item);
            }
            return rowItems;
        }

        private Bitmap downloadImage(String url, int posisi, int chapterPosition) {
            InputStream in = null;
            OutputStream out = null;
            try {
                URL bitmapUrl = null;
                File folder = null;
                File file = null;

                // Strips double quotes from the chapter field itself, so every later path and
                // broadcast uses the stripped name.
                chapter = chapter.replaceAll("\"","");
                File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "torbevan")
                        : new File(Environment.getExternalStorageDirectory(), "torbevan");
                // The same escape check as in downloadImages, made for each file; if it fails, the
                // method returns null without downloading.
                if (!isInsideDir(baseDir, new File(baseDir, title + "/" + chapter + "/" + posisi + ".jpg"))) {
                    return null;
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
                    File mediaDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan/" + title + "/" + chapter);

                    if (!mediaDir.exists()){
                        mediaDir.getParentFile().mkdirs();
                    }
                }else {
                    folder = new File(Environment.getExternalStorageDirectory() + "/torbevan/" + title +  "/" +chapter + "/");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    file= new File(Environment.getExternalStorageDirectory() + "/torbevan/" + title + "/" + chapter + "/" + posisi +".jpg");
                }

                bitmapUrl = new URL(url);
                URLConnection connection = bitmapUrl.openConnection();
                int fileLength = connection.getContentLength();

                in = new BufferedInputStream(bitmapUrl.openStream());
                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                long total = 0;
                int count;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
                    folder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                    out = new FileOutputStream(folder + "/torbevan/" + title + "/" + chapter + "/" + posisi +".jpg");
                    byte data[] = new byte[1024];
                    while ((count = in.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        int progress = (int) (total * 100 / fileLength);
                        publishProgress(progress);
                        out.write(data, 0, count);
                        // Each chunk goes both to the file and to dataStream, so the bitmap is
                        // decoded from memory without reading the file back.
                        dataStream.write(data, 0, count);
                    }
                    out.flush();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // An inSampleSize of 1 decodes the image at full size.
                    options.inSampleSize = 1;

                    byte[] response = dataStream.toByteArray();
                    Bitmap bitmapData = BitmapFactory.decodeByteArray(response, 0, response.length, options);
                    return bitmapData;


                }else {
                    // Before Android 10 the file path was built above; this loop works the same
                    // way as the branch for Android 10 and later.
                    out = new FileOutputStream(file.toString());
                    byte data[] = new byte[1024];
                    while ((count = in.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        int progress = (int) (total * 100 / fileLength);
                        publishProgress(progress);
                        out.write(data, 0, count);
                        dataStream.write(data, 0, count);
                    }
                    out.flush();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;

                    byte[] response = dataStream.toByteArray();

                    Bitmap bitmapData = BitmapFactory.decodeByteArray(response, 0, response.length, options);
                    return bitmapData;
                }




            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so both streams are closed before the bitmap or
                // null is returned.
                FileUtils.close(in);
                FileUtils.close(out);
            }
            // Reached only after a caught exception, so the page then yields null.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (rowItems != null) {
                Intent intent = new Intent("download");
                // rowItems.size() counts finished images, so this holds while the last image
                // downloads and after it ends. With 5 URLs, a size of 4 during the fifth image
                // already reports status 3 with rowItems 5. The single | evaluates both sides but
                // gives the same result as ||.
                if (rowItems.size() == noOfURLs  | rowItems.size() == noOfURLs - 1) {
                    intent.putExtra("position", position);
                    intent.putExtra("title", title);
                    intent.putExtra("chapter", chapter);
                    intent.putExtra("url", url);
                    intent.putExtra("rowItems", rowItems.size() < noOfURLs  ? rowItems.size() + 1 : rowItems.size());
                    intent.putExtra("noOfURLs", noOfURLs );
                    intent.putExtra("status", 3);

                } else {
                    intent.putExtra("position", position);
                    intent.putExtra("title", title);
                    intent.putExtra("chapter", chapter);
                    intent.putExtra("url", url);
                    intent.putExtra("rowItems", rowItems.size());
                    intent.putExtra("noOfURLs", noOfURLs);
                    intent.putExtra("status", 2);
                }

                // Refreshes the list here as well, because the receiver only gets this broadcast
                // while the screen is resumed.
                progressUnduhanAdapter.notifyDataSetChanged();
                mLocalBroadcastManager.sendBroadcast(intent);

            }
        }

        @Override
        protected void onPostExecute(List<RowItem> rowItems) {

            // Swaps in a fresh adapter on the same shared list, built with the application context
            // rather than the activity.
            progressUnduhanAdapter = new ProgressUnduhanAdapter(arrayProgressUnduhans, getApplicationContext());
            rclview.setAdapter(progressUnduhanAdapter);
        }


    }


}
