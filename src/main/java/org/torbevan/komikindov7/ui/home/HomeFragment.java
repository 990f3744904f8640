package org.torbevan.komikindov7.ui.home;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
