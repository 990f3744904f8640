/*
 * Turns a list of ArrayMangaRekomendasi entries into rows inflated from list_komik_adapter.
 * Binding colours the type badge by an exact match on the type string and plays a slide-in
 * animation on five views. It then fills the title, chapter, time and type text and loads a
 * rounded cover that hides the progress bar once ready. Each row has two tap targets. The chapter
 * text opens ResultChapterId with the entry's chapter URL, and the cover opens SinglePost with its
 * link, image URL and title.
 */
package org.torbevan.komikindov7.ui.home.manga_rekomendasi;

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
import com.bumptech.glide.request.target.Target;

import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;

public class MangaRekomendasiAdapter extends RecyclerView.Adapter<MangaRekomendasiAdapter.ViewHolder> {
    List<ArrayMangaRekomendasi> dataAdapters;
    /**
     * The cover click handler casts this to Activity for the transition, so it must be an Activity
     * or a tap throws.
     */
    Context context;

    public MangaRekomendasiAdapter(List<ArrayMangaRekomendasi> getDataAdapter, Context context) {

        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public MangaRekomendasiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_komik_adapter, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, int getPosition) {
        final ArrayMangaRekomendasi playerItem = dataAdapters.get(getPosition);
        // Matching is exact and case-sensitive. "manga" or any other value matches none of the
        // three checks and leaves the badge background unchanged, which on a reused holder is
        // whatever an earlier bind set.
        String type = playerItem.getType();
        if (type.equals("Manhua")) {
            Viewholder.txttype.setBackgroundResource(R.drawable.bground_manhua);
        }
        if (type.equals("Manga")) {
            Viewholder.txttype.setBackgroundResource(R.drawable.bground_manga);
        }
        if (type.equals("Manhwa")) {
            Viewholder.txttype.setBackgroundResource(R.drawable.bground_manhwa);
        }
        // Each view gets its own freshly loaded animation through setAnimation, so it starts on
        // the next draw. This runs on every bind, including rows scrolling back into view.
        Viewholder.ImageTitleTextView.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right));
        Viewholder.txttype.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right));
        Viewholder.Txtchapter.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right));
        Viewholder.Txttime.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right));
        Viewholder.CoverImageView.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_right));

        // The raw type string is shown even when it matched none of the three badge colours.
        Viewholder.txttype.setText(type);

        Viewholder.ImageTitleTextView.setText(playerItem.getTitle());
        Viewholder.Txtchapter.setText(playerItem.getChapter());
        Viewholder.Txttime.setText(playerItem.getTime());

        // RESOURCE caches the transformed image on disk. The second apply adds a 14-pixel
        // RoundedCorners transform and keeps the cache setting, since only the options it sets are
        // merged. Both callbacks return false, so Glide still sets the drawable itself.
        Glide.with(context).load(playerItem.getImageurl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // This runs only on success. After a failed load the progress bar stays
                        // visible and the cover keeps its previous visibility.
                        Viewholder.progressBar.setVisibility(View.GONE);
                        Viewholder.CoverImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(Viewholder.CoverImageView);

        // Captured as final locals for the anonymous listeners. Both listeners are replaced on
        // each bind, so a reused row opens its current entry's URLs.
        final String linksingle = playerItem.getLinksingle();
        final String urlchapter = playerItem.getUrl_chapter();
        Viewholder.Txtchapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ResultChapterId.class);
                // The chapter URL is passed as is, with no null check.
                intent.putExtra("urlchapter", urlchapter);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        Viewholder.CoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SinglePost.class);

                // These are the same extra keys KomikTerpopulerAdapter sends, so both lists open
                // SinglePost the same way.
                intent.putExtra("urlpostsingle", linksingle);
                intent.putExtra("urlimage", playerItem.getImageurl());
                intent.putExtra("title", playerItem.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);


            }
        });
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ImageTitleTextView, Txtchapter, txttype, Txttime;

        public ImageView CoverImageView;

        private ProgressBar progressBar;


        /**
         * The outer adapter reads the private progressBar directly, which Java allows inside the
         * same top-level class. Every lookup happens once per inflated row.
         */
        public ViewHolder(View itemView) {

            super(itemView);
            ImageTitleTextView = itemView.findViewById(R.id.name);
            txttype = itemView.findViewById(R.id.type);

            Txtchapter = itemView.findViewById(R.id.chapter);

            CoverImageView = itemView.findViewById(R.id.imagepage);
            Txttime = itemView.findViewById(R.id.time);
            progressBar = itemView.findViewById(R.id.progressBar);


        }
    }

}
