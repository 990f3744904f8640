/*
 * Binds each ArrayGenreResult from the list GenreResult fills to a card row. The row shows title,
 * type, score, views, colour flag, status, chapter, time, and the genre list with its brackets
 * removed. Glide loads the cover as a circle crop, and the row's progress bar is hidden once the
 * image is ready. Tapping the card opens SinglePost with the entry's url, image and title. The
 * list is held by reference, so items GenreResult appends appear after it calls
 * notifyDataSetChanged.
 */
package org.torbevan.komikindov7.ui.genre.list_genre_result;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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

public class GenreResultAdapter  extends RecyclerView.Adapter<GenreResultAdapter.ViewHolder> {
    private List<ArrayGenreResult> dataList;


    Context context;


    public GenreResultAdapter(List<ArrayGenreResult> dataList,  Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the listlatesthomeadapter row, which must contain every id the ViewHolder looks
        // up; RecyclerView attaches it, hence attachToRoot false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listlatesthomeadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        // Held final so the click listener below can read the image and title of this item.
        final ArrayGenreResult playerItem = dataList.get(i);

        holder.title.setText(dataList.get(i).getTitle());
        holder.type.setText(dataList.get(i).getType());

        // RESOURCE disk caching stores the decoded, circle-cropped image, so a rebind of the same
        // URL skips both download and transformation.
        Glide.with(context)
                .load(playerItem.getImage())
                .circleCrop()
                // option to cache image in disk
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))

                // Loading listener for showing progress bar
                .listener(new RequestListener<Drawable>() {

                    // Returning false lets Glide apply its usual failure handling; the progress
                    // bar stays visible because it is only hidden on success.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Thumbnail loaded. Hide the spinner and show our image
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);

                        return false;
                    }
                })

                .into(holder.imageView);
        holder.score.setText(dataList.get(i).getScore());
        final String url = dataList.get(i).getUrl();

        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GenreResult passes an application context, and starting an activity from a
                // non-activity context requires the FLAG_ACTIVITY_NEW_TASK set below.
                Intent intent1 = new Intent(context, SinglePost.class);
                intent1.putExtra("urlpostsingle", url);

                intent1.putExtra("urlimage", playerItem.getImage());

                intent1.putExtra("title", playerItem.getTitle());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
        // Strips the square brackets left by Arrays.toString in GenreResult: "[Action, Comedy]"
        // shows as "Action, Comedy".
        String stringgenre = dataList.get(i).getGenre().replaceAll("\\[|\\]","");
        holder.genre.setText(stringgenre);
        // Set on every bind so the genre row is visible regardless of its initial state in the
        // layout.
        holder.lnrgenre.setVisibility(View.VISIBLE);
        holder.txttotalview.setText(playerItem.getViews());
        holder.txttypecolor.setText(playerItem.getColorized());
        holder.txt_status.setText(playerItem.getStatus());
        holder.chapter.setText(playerItem.getChapter());
        holder.Txttime.setText(playerItem.getTime());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up each row's views once at creation so binding does not repeat findViewById.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView title;

        private CardView result;
        private ImageView imageView;
        private TextView type;
        private TextView score;

        private TextView genre;

        private LinearLayout lnrgenre;

        private TextView txttotalview;

        private TextView txttypecolor;

        private TextView txt_status;
        private TextView chapter;
        private TextView Txttime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            result = itemView.findViewById(R.id.cardparent);
            title = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.imagepage);
            type = itemView.findViewById(R.id.type);
            score = itemView.findViewById(R.id.score);
            genre = itemView.findViewById(R.id.genre);
            lnrgenre = itemView.findViewById(R.id.lnrgenre);
            txttotalview = itemView.findViewById(R.id.totalview);
            txttypecolor = itemView.findViewById(R.id.typecolor);
            txt_status = itemView.findViewById(R.id.status);
            chapter = itemView.findViewById(R.id.chapter);
            Txttime = itemView.findViewById(R.id.time);


        }
    }
}
