package org.torbevan.komikindov7.ui.list_manga;

import androidx.fragment.app.Fragment;

public class ListMangaFragment extends Fragment {
}
