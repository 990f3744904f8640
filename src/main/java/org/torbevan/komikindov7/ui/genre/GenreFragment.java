/*
 * Builds a fixed grid of 22 genre tiles, three per row, entirely from constants and without any
 * network request. Each tile pairs a genre name with one of four drawables picked by its position,
 * and GenreAdapter1 receives the finished list along with the hosting activity.
 */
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
    // placeholder images, taken in turn so that no tile looks like the one beside or above it
    private static final int[] IMAGES = {R.drawable.ic_world, R.drawable.ic_china, R.drawable.ic_korea, R.drawable.ic_success};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast straight to RecyclerView, so fragment_genre must have a
        // RecyclerView as its root element.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_genre, container, false);
        ArrayList<ArrayGenre1> genreList = new ArrayList<>();
        for (int i = 0; i < GENRES.length; i++) {
            // i % 4 cycles the images: Action (i = 0) gets index 0, Cooking (i = 3) index 3, and
            // Drama (i = 4) wraps back to index 0.
            genreList.add(new ArrayGenre1(GENRES[i], IMAGES[i % IMAGES.length]));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new GenreAdapter1(genreList, getActivity()));
        return recyclerView;
    }
}
