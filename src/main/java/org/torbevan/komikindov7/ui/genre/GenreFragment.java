package org.torbevan.komikindov7.ui.genre;

import androidx.fragment.app.Fragment;

public class GenreFragment extends Fragment {
}
