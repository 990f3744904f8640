package org.torbevan.komikindov7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.unity3d.ads.UnityAds;

import org.torbevan.komikindov7.Activity.ActivityFilter;
import org.torbevan.komikindov7.Activity.DownloadsChapterActivity;
import org.torbevan.komikindov7.Activity.RestoreDB;
import org.torbevan.komikindov7.Activity.SettingAutoScrollActivity;
import org.torbevan.komikindov7.fragment.FragmentHistori;
import org.torbevan.komikindov7.ui.favorit.FavoritFragment;
import org.torbevan.komikindov7.ui.genre.GenreFragment;
import org.torbevan.komikindov7.ui.home.HomeFragment;
import org.torbevan.komikindov7.ui.list_manga.ListMangaFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("pro", MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("pro_key", false)) {
            UnityAds.initialize(this, getString(R.string.unity_game_id), false);
        }

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                Fragment fragment;
                if (id == R.id.navigation_genre) {
                    fragment = new GenreFragment();
                } else if (id == R.id.navigation_list) {
                    fragment = new ListMangaFragment();
                } else if (id == R.id.navigation_favorit) {
                    fragment = new FavoritFragment();
                } else if (id == R.id.navigation_histori) {
                    fragment = new FragmentHistori();
                } else {
                    fragment = new HomeFragment();
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
                return true;
            }
        });
        if (savedInstanceState == null) {
            navView.setSelectedItemId(R.id.navigation_home);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_preview).setChecked(getSharedPreferences("modepreview", MODE_PRIVATE).getBoolean("status", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            startActivity(new Intent(this, ActivityFilter.class));
        } else if (id == R.id.action_unduhan) {
            startActivity(new Intent(this, DownloadsChapterActivity.class));
        } else if (id == R.id.action_autoscroll) {
            startActivity(new Intent(this, SettingAutoScrollActivity.class));
        } else if (id == R.id.action_preview) {
            // the chapter lists open the preview (thumbnails) reader while this is on
            item.setChecked(!item.isChecked());
            getSharedPreferences("modepreview", MODE_PRIVATE).edit().putBoolean("status", item.isChecked()).apply();
        } else if (id == R.id.action_backup || id == R.id.action_restore) {
            startActivity(new Intent(this, RestoreDB.class).putExtra("status", id == R.id.action_backup ? "backup" : "restore"));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
