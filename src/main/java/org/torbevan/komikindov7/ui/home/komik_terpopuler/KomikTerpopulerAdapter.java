/*
 * Feeds a RecyclerView from a list of ArrayKomikTerpopuler entries. onCreateViewHolder inflates
 * list_komik_terpopuler and caches the row's views in ViewHolder. onBindViewHolder sets the title,
 * loads the cover with Glide as a circle, and makes a tap on the row open SinglePost with that
 * entry's link, image URL and title. The list is kept by reference, so the RecyclerView sees
 * changes to it only after the adapter is notified.
 */
package org.torbevan.komikindov7.ui.home.komik_terpopuler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;

public class KomikTerpopulerAdapter extends RecyclerView.Adapter<KomikTerpopulerAdapter.ViewHolder> {
    List<ArrayKomikTerpopuler> dataAdapters;
    /**
     * Used for Glide, for starting SinglePost and for the transition. The click handler casts it
     * to Activity, so passing any other Context makes a tap throw ClassCastException.
     */
    Context context;
    public KomikTerpopulerAdapter(List<ArrayKomikTerpopuler> getDataAdapter, Context context) {

        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }
    @Override
    public KomikTerpopulerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_komik_terpopuler, parent, false);
        return new ViewHolder(v);
    }


	@Override
	public void onBindViewHolder(final ViewHolder Viewholder, int getPosition) {
        // RecyclerView passes a position in 0..getItemCount()-1, so this get stays in range as
        // long as the list is not changed without notifying the adapter.
        final ArrayKomikTerpopuler playerItem =  dataAdapters.get(getPosition);
        Viewholder.Txttile.setText(playerItem.getTitle());

        // RESOURCE caches the decoded, circle-cropped image on disk, so a later bind can reuse it
        // without cropping again. Both callbacks return false, so Glide still does its own
        // handling. On success it sets the drawable, and this callback also makes the cover
        // visible. On failure the view is left as it was.
        Glide.with(context).load(playerItem.getImageurl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .circleCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Viewholder.CoverImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(Viewholder.CoverImageView);
        // Captured as a final local so the anonymous click listener can use it. The listener is
        // replaced on every bind, so a reused row opens its current entry.
        final String linksingle = playerItem.getLinksingle();
        Viewholder.lnrparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SinglePost.class);

                intent.putExtra("urlpostsingle",linksingle);
                intent.putExtra("urlimage",playerItem.getImageurl());
                intent.putExtra("title",playerItem.getTitle());
                // NEW_TASK lets startActivity run from a non-Activity Context, although the cast
                // below still requires an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);


            }
        });
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }
    /**
     * Looks up the row's views once when it is inflated, so binding does not repeat findViewById.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView Txttile;
        public final ImageView CoverImageView;

        private LinearLayout lnrparent;



        public ViewHolder(View itemView) {

            super(itemView);
            Txttile = itemView.findViewById(R.id.title);
            CoverImageView = itemView.findViewById(R.id.imagepage);
            lnrparent = itemView.findViewById(R.id.lnrparent);

        }
    }

}
