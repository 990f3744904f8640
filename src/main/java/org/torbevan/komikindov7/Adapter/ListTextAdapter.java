/*
 * Shows a plain text list of manga titles with their genres. Tapping a row opens SinglePost for
 * that title with a slide transition. setFilter swaps the displayed items for a copy of another
 * list and redraws.
 */
package org.torbevan.komikindov7.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.ui.list_manga.ArrayListManga;

public class ListTextAdapter extends RecyclerView.Adapter<ListTextAdapter.ViewHolder> {

    private List<ArrayListManga> dataList;
    Context context;

    /**
     * Builds a fresh ArrayList instead of keeping itemList, so the list given to the constructor
     * is left untouched and later changes to itemList are not seen.
     */
    public void setFilter(ArrayList<ArrayListManga> itemList){
        dataList = new ArrayList<>();
        dataList.addAll(itemList);
        notifyDataSetChanged();
    }

    public ListTextAdapter(Context context, List<ArrayListManga> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public ListTextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final ArrayListManga item = dataList.get(position);
        // Removes every '[' and ']', e.g. "[Action, Comedy]" becomes "Action, Comedy"; getGenre
        // must not return null.
        String genre = item.getGenre().replaceAll("\\[|\\]", "" );
        holder.text.setText(item.getTitle());
        holder.genre.setText(genre);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle", item.getUrl());
                i.putExtra("urlimage", item.getImage());
                i.putExtra("title", item.getTitle());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The context is cast to Activity right after this call, so it must be an
                // Activity.
                context.startActivity(i);
                ((Activity) context).overridePendingTransition( R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });
    }

    /**
     * Holds the title, genre and clickable parent layout of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private TextView genre;
        private LinearLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.text);
            genre = (TextView) itemView.findViewById(R.id.genre);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }
}
