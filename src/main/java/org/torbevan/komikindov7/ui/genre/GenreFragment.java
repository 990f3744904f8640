package org.torbevan.komikindov7.ui.genre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ui.genre.list_genre.ArrayGenre1;
import org.torbevan.komikindov7.ui.genre.list_genre.GenreAdapter1;

public class GenreFragment extends Fragment {

    private static final String[] GENRES = {"Action", "Adventure", "Comedy", "Cooking", "Drama", "Fantasy",
            "Historical", "Horror", "Isekai", "Magic", "Martial Arts", "Medical", "Military", "Mystery",
            "Psychological", "Reincarnation", "Romance", "School Life", "Seinen", "Shounen", "Supernatural", "Webtoons"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_genre, container, false);
        ArrayList<ArrayGenre1> genreList = new ArrayList<>();
        for (String genre : GENRES) {
            genreList.add(new ArrayGenre1(genre, R.drawable.ic_world));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new GenreAdapter1(genreList, getActivity()));
        return recyclerView;
    }
}
