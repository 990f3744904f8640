/*
 * Binds a list of latest-update entries to RecyclerView rows. Each row shows type, title, chapter
 * and time, loads the cover through Glide, and wires two taps. Tapping the chapter text opens
 * ResultChapterId with the chapter URL. Tapping the cover opens SinglePost with the item link,
 * image URL and title, then casts the context to Activity to set the transition, so the context
 * passed in must be an Activity.
 */
package org.torbevan.komikindov7.ui.home.manga_terbaru;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;

public class MangaTerbaruAdapater extends RecyclerView.Adapter<MangaTerbaruAdapater.ViewHolder>{
    /**
     * Shared by every bind for Glide loads, intent creation, activity starts and animation
     * loading.
     */
    Context context;
    /**
     * The same list object the caller passed; getItemCount reads its size on each call, so edits
     * to it need a notify call on this adapter to appear.
     */
    List<ArrayMangaTerbaru> dataAdapters;

    public MangaTerbaruAdapater(List<ArrayMangaTerbaru> getDataAdapter, Context context) {
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }


    @Override
    public MangaTerbaruAdapater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_komik_adapter, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final MangaTerbaruAdapater.ViewHolder holder, int position) {
        // getType must return non-null, since equals is called on it. A type other than the three
        // below leaves the badge background as it was on this view.
        ArrayMangaTerbaru playerItem = this.dataAdapters.get(position);
        final String s = playerItem.getType();
        // Comparisons are case-sensitive, so "manhua" would get no background change.
        if (s.equals("Manhua")) {
            holder.txttype.setBackgroundResource(R.drawable.bground_manhua);
        }
        if (s.equals("Manga")) {
            holder.txttype.setBackgroundResource(R.drawable.bground_manga);
        }
        if (s.equals("Manhwa")) {
            holder.txttype.setBackgroundResource(R.drawable.bground_manhwa);
        }
        holder.txttype.setText(s);
        holder.ImageTitleTextView.setText(playerItem.getTitle());
        holder.Txtchapter.setText(playerItem.getChapter());
        holder.Txttime.setText(playerItem.getTime());
        // onLoadFailed returns false so Glide keeps its default failure handling; the progress bar
        // stays visible on failure. onResourceReady hides the bar and shows the cover, and returns
        // false so Glide still puts the drawable into the ImageView.
        final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, com.bumptech.glide.request.target.Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean b) {
                holder.progressBar.setVisibility(View.GONE);
                holder.CoverImageView.setVisibility(View.VISIBLE);
                return false;
            }
        };
        // DiskCacheStrategy.RESOURCE caches the decoded, transformed image; the second apply
        // merges a RoundedCorners transform with a 14-pixel radius into the same request.
        Glide.with(context).load(playerItem.getImageurl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(requestListener).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(holder.CoverImageView);
        // Copied into finals so the click listeners below capture this row's values rather than
        // reading the holder later.
        final String linksingle = playerItem.getLinksingle();
        final String urlchapter = playerItem.getUrl_chapter();
        holder.Txtchapter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MangaTerbaruAdapater.this.context, ResultChapterId.class);
                intent.putExtra("urlchapter", urlchapter);
                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MangaTerbaruAdapater.this.context.startActivity(intent);
            }
        });
        holder.CoverImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MangaTerbaruAdapater.this.context, SinglePost.class);
                intent.putExtra("urlpostsingle", linksingle);
                intent.putExtra("urlimage", playerItem.getImageurl());
                intent.putExtra("title", playerItem.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MangaTerbaruAdapater.this.context.startActivity(intent);
                ((Activity) MangaTerbaruAdapater.this.context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });
        // Each view gets its own freshly loaded Animation instance, and this runs on every bind,
        // so rows animate again whenever they are rebound while scrolling.
        holder.ImageTitleTextView.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_animation_from_right));
        holder.txttype.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_animation_from_right));
        holder.Txtchapter.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_animation_from_right));
        holder.Txttime.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_animation_from_right));
        holder.CoverImageView.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.item_animation_from_right));
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return dataAdapters.size();
    }


    /**
     * Inner, non-static class; it looks up the row's views once when the row is inflated so binds
     * reuse them. progressBar is private but still reachable from the enclosing adapter's
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView ImageTitleTextView, txttype, Txtchapter, Txttime;
        public ImageView CoverImageView;
        private ProgressBar progressBar;

        public ViewHolder(View itemView) {

            super(itemView);
            ImageTitleTextView =  itemView.findViewById(R.id.name) ;
            txttype =  itemView.findViewById(R.id.type) ;
            Txtchapter =  itemView.findViewById(R.id.chapter) ;
            CoverImageView =  itemView.findViewById(R.id.imagepage) ;
            Txttime =  itemView.findViewById(R.id.time) ;
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
