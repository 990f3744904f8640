/*
 * Binds ArrayListManga entries to RecyclerView list rows showing title, type, cover, score,
 * chapter and genres. The whole card is the tap target and opens SinglePost with the entry's URL,
 * image and title, then casts the context to Activity to set the transition. getItemCount returns
 * zero for a null list.
 */
package org.torbevan.komikindov7.ui.list_manga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;

public class ListMangaAdapter extends RecyclerView.Adapter<ListMangaAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never called.
     */
    private List<ArrayListManga> dataList;
    Context context;

    public ListMangaAdapter(List<ArrayListManga> listdata, Context context) {
        this.dataList = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem = layoutInflater.inflate(R.layout.list_manga_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ListMangaAdapter.ViewHolder holder, final int position) {


         // final so the click listener captures this position's entry.
         final ArrayListManga manga = dataList.get(position);
        holder.title.setText(manga.getTitle());
        holder.type.setText(manga.getType());

        // Caches the transformed image on disk and rounds corners with a 14-pixel radius.
        Glide.with(this.context).load(manga.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(holder.imageView);
        holder.score.setText(manga.getScore());
        final String url = manga.getUrl();

        // The listener is set on the CardView, so a tap anywhere on the row opens the entry.
        holder.result.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ListMangaAdapter.this.context, SinglePost.class);
                intent.putExtra("urlpostsingle", url);
                intent.putExtra("urlimage", manga.getImage());
                intent.putExtra("title", manga.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ListMangaAdapter.this.context.startActivity(intent);
                ((Activity) ListMangaAdapter.this.context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        holder.chapter.setText(dataList.get(position).getChapter());
        // The regex alternation removes every '[' and ']' character, for example "[Action,
        // Comedy]" becomes "Action, Comedy". getGenre must be non-null.
        holder.genre.setText(dataList.get(position).getGenre().replaceAll("\\[|\\]",""));

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up each row's views once when the row is created, so every bind reuses them without
     * new findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, type, score, chapter, genre;
        private ImageView imageView;
        private CardView result;

        public ViewHolder(View itemView) {
            super(itemView);
            result = itemView.findViewById(R.id.cardview_result_list_manga);
            title =  itemView.findViewById(R.id.list_manga_title) ;
            imageView =  itemView.findViewById(R.id.list_manga_image) ;
            type =  itemView.findViewById(R.id.type) ;

            score =  itemView.findViewById(R.id.score) ;
            chapter =  itemView.findViewById(R.id.chapter) ;
            genre =  itemView.findViewById(R.id.genre) ;
        }
    }



}
