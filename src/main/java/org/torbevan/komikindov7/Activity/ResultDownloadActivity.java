/*
 * Shows a locally stored chapter as one scrolling page. It lists the image files in a folder named
 * by the path extra and sorts them. It then loads an HTML page with one img tag per file into a
 * WebView with file access enabled.
 */
package org.torbevan.komikindov7.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.AlphanumFileComparator;

public class ResultDownloadActivity extends AppCompatActivity {
    ArrayList<String> filepath;
    private Toolbar toolbar2;
    private ProgressBar loading;
    private WebView manga;
    private AppBarLayout appbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_chapterid);
        Bundle extras = getIntent().getExtras();
        // Appended to the storage root without a separator, so it should start with one; e.g.
        // /komik/ch1 on Android 10 and later gives the app's external Documents directory followed
        // by /komik/ch1.
        String path = extras.getString("path");

        manga = findViewById(R.id.webView);
        appbar = findViewById(R.id.appbar);
        toolbar2 = findViewById(R.id.toolbar2);
        // Toolbar and app bar are hidden so the WebView fills the screen.
        toolbar2.setVisibility(View.GONE);
        appbar.setVisibility(View.GONE);
        manga.getSettings().setAppCacheEnabled(true);
        manga.getSettings().setBuiltInZoomControls(true);
        manga.getSettings().setDomStorageEnabled(true);
        manga.getSettings().setDisplayZoomControls(false);

        String chapterDir = "";
        // From Android 10 the app-specific external Documents directory is used; earlier versions
        // use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chapterDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + path;
        } else {
            chapterDir = Environment.getExternalStorageDirectory() + path;
        }

        File folder = new File(chapterDir);
        File[] listOfFiles = folder.listFiles();
        // listFiles returns null when the folder is missing or not a directory; the empty array
        // then yields a page with no images.
        if (listOfFiles == null) {
            listOfFiles = new File[0];
        }

        // Display order comes from AlphanumFileComparator, since directory listing order is
        // unspecified.
        if (listOfFiles != null && listOfFiles.length > 1 )
            Arrays.sort(listOfFiles, new AlphanumFileComparator());

        Log.d("Files", "Size: "+ listOfFiles.length);
        String[] listFile = new String[listOfFiles.length];
        for (int i = 0; i < listOfFiles.length; i++) {
            // Each entry becomes an absolute file path; e.g. a.jpg and b.jpg in dir give <img
            // src='dir/a.jpg'> and <img src='dir/b.jpg'>, joined with a space below.
            String imgPath = chapterDir + "/" + listOfFiles[i].getName();
            listFile[i] = "<img src='" + imgPath + "'>";
        }
        // Logs the tags without the brackets that Arrays.toString adds.
        System.out.println(Arrays.toString(listFile).replaceAll("\\[|\\]", ""));
        String mangaImages = "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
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
                "}\n\n" +
                "</style>\n" +
                "<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
                "<div id='chimg'>"+TextUtils.join(" ", listFile)+"</div>";
        mangaImages+="</div></div>\n";
        mangaImages+="</body>\n</html>";

        manga.getSettings().setAllowFileAccess(true);

        manga.loadDataWithBaseURL("file:///android_asset/",mangaImages,"text/html", "utf-8", null);
        manga.setVisibility(View.VISIBLE);

    }

}
