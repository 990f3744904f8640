/*
 * Reuses the inherited list screen and changes only its address and heading: the constructor puts
 * the colourised endpoint into MANGA, and onCreateView overwrites the inherited title text.
 */
package org.torbevan.komikindov7.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.utils.Config;

// the colourised titles: FragmentHitamPutih's list on the colourised address
public class FragmentKomikBewarna extends FragmentHitamPutih {

    public FragmentKomikBewarna() {
        // Set in the constructor, so the value is in place before the superclass's onCreateView
        // runs.
        MANGA = Config.JSON_Berwarna;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout; only after that can its title view be found and
        // relabelled.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText("Komik Berwarna");
        return view;
    }
}
