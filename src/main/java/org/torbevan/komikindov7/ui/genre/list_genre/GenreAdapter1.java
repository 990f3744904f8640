/*
 * Feeds a RecyclerView of genre tiles from a list of ArrayGenre1 entries. Each row shows the genre
 * name and its drawable. Tapping a row opens GenreResult with that name as the "genre" extra,
 * which GenreResult uses to build its request URL.
 */
package org.torbevan.komikindov7.ui.genre.list_genre;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.ui.genre.list_genre_result.GenreResult;

public class GenreAdapter1 extends RecyclerView.Adapter<GenreAdapter1.ViewHolder>{
    private ArrayList<ArrayGenre1> dataList;
    private Context context;

    public GenreAdapter1(ArrayList<ArrayGenre1> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so the inflated view must not be attached to
        // parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        holder.txtNama.setText(dataList.get(i).getGenre());
        // Captured at bind time because the anonymous listener below can only read effectively
        // final locals.
        final String genre = dataList.get(i).getGenre();

        holder.imageView.setImageResource(dataList.get(i).getImage());

        holder.lnrparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key "genre" must match the one GenreResult reads in onCreate.
                Intent intent1 = new Intent(context, GenreResult.class);
                intent1.putExtra("genre", genre);
                context.startActivity(intent1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama;
        private ImageView imageView;
        private CardView cardparent;
        private LinearLayout lnrparent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain all four ids; a missing one leaves that field null.
            txtNama = itemView.findViewById(R.id.genre);
            imageView = itemView.findViewById(R.id.image);
            cardparent = itemView.findViewById(R.id.cardparent);
            lnrparent = itemView.findViewById(R.id.lnrparent);
        }
    }
}
