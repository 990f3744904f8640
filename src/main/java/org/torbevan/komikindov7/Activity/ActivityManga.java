/*
 * Hosts one comic list fragment, chosen by the "title" string extra of the launching intent, in
 * the R.id.fragmentmore container. Each recognised title (Manga, Manhua, Manhwa, KomikBewarna,
 * hitamputih) maps to its own fragment. The fragment is committed through a replace transaction.
 * refreshMyData rebuilds the activity and so repeats the same selection.
 */
package org.torbevan.komikindov7.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.fragment.FragmentHitamPutih;
import org.torbevan.komikindov7.fragment.FragmentKomikBewarna;
import org.torbevan.komikindov7.fragment.FragmentManga;
import org.torbevan.komikindov7.fragment.FragmentManhua;
import org.torbevan.komikindov7.fragment.FragmentManhwa;

public class ActivityManga extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a non-null "title"; otherwise getExtras() or
        // title.equals throws.
        final String title = extras.getString("title");

        // Matching is exact and case-sensitive, and the titles are distinct, so at most one branch
        // runs. An unknown title leaves the container empty.
        if(title.equals("Manga")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentmore, new FragmentManga());
            ft.commit();
        }
        if(title.equals("Manhua")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentmore, new FragmentManhua());
            ft.commit();
        }

        if(title.equals("Manhwa")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentmore, new FragmentManhwa());
            ft.commit();
        }
        if(title.equals("KomikBewarna")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentmore, new FragmentKomikBewarna());
            ft.commit();
        }
        if(title.equals("hitamputih")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentmore, new FragmentHitamPutih());
            ft.commit();
        }
    }

    /**
     * recreate() runs onCreate again with the same intent, so the same fragment kind is placed
     * freshly into the container.
     */
    public void refreshMyData() {
        recreate();
    }




}
