package org.torbevan.komikindov7.fragment;

import org.torbevan.komikindov7.utils.Config;

// the colourised titles: FragmentHitamPutih's list on the colourised address
public class FragmentKomikBewarna extends FragmentHitamPutih {

    public FragmentKomikBewarna() {
        MANGA = Config.JSON_Berwarna;
    }
}
