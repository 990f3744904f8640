/*
 * Lists a folder on external storage. Without a "title" extra it lists the entries under the
 * torbevan root as downloaded titles; with one it lists that title's subfolder as chapters. From
 * Android Q the folder sits under the app's own Documents directory, and before that under the
 * external storage root. Entries are sorted with AlphanumFileComparator and handed to one of two
 * adapters, depending on which case applies.
 */
package org.torbevan.komikindov7.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.torbevan.komikindov7.Adapter.DownloadChapterAdapter;
import org.torbevan.komikindov7.Adapter.ListDownloadAdapter;
import org.torbevan.komikindov7.Array.ArrayDownloadChapter;
import org.torbevan.komikindov7.Array.ArrayListDownloads;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.AlphanumFileComparator;

// Unduhan: the downloaded titles, or with a "title" extra that title's downloaded chapters
public class DownloadsChapterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads_chapter);
        RecyclerView rclview = findViewById(R.id.rclview);
        rclview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        String title = getIntent().getStringExtra("title");
        // For example, a title of "X" gives "/torbevan/X", and no extra gives "/torbevan".
        String path = title == null ? "/torbevan" : "/torbevan/" + title;
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getExternalFilesDir appends the given path under the app-specific external files
            // directory.
            folder = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + path);
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + path);
        }
        // listFiles returns null when the folder does not exist, is not a directory, or cannot be
        // read. An empty array replaces it so the sort and loops run over nothing and an empty
        // list is shown.
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new AlphanumFileComparator());

        if (title == null) {
            ArrayList<ArrayListDownloads> titles = new ArrayList<>();
            for (File file : files) {
                titles.add(new ArrayListDownloads(file.getName()));
            }
            rclview.setAdapter(new ListDownloadAdapter(titles, this));
        } else {
            ArrayList<ArrayDownloadChapter> chapters = new ArrayList<>();
            for (File file : files) {
                // Each chapter stores its file name and the relative title path, such as
                // "/torbevan/X", not the absolute folder.
                chapters.add(new ArrayDownloadChapter(file.getName(), path));
            }
            rclview.setAdapter(new DownloadChapterAdapter(chapters, this));
        }
    }
}
