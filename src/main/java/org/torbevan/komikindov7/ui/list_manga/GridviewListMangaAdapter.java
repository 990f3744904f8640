/*
 * Supplies grid cells for a list of ArrayListManga entries through ArrayAdapter.getView. Each call
 * inflates a new cell, fills the title, type badge and score, loads the cover through Glide, and
 * makes the cover open SinglePost with the entry's URL, image and title. The list passed in goes
 * to the ArrayAdapter superclass, which counts items from it, and is also kept here for lookup by
 * position.
 */
package org.torbevan.komikindov7.ui.list_manga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;

public class GridviewListMangaAdapter extends ArrayAdapter<ArrayListManga> {
    private Context context;
    private List<ArrayListManga> playerItemList;

    public GridviewListMangaAdapter(List<ArrayListManga> playerItemList, Context context) {
        // The layout id given to super is not used for drawing here, because getView is overridden
        // and inflates the layout itself.
        super(context, R.layout.list_manga_gridview, playerItemList);
        this.playerItemList = playerItemList;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // convertView is ignored, so every call builds a new view. With a null root, attachToRoot
        // has no effect and layout params from the root element are not applied.
        View itemView = inflater.inflate(R.layout.list_manga_gridview,null,true);

        TextView textView = itemView.findViewById(R.id.name);
        ImageView  imageView  = itemView.findViewById(R.id.imagepage);
        TextView type = itemView.findViewById(R.id.type);
        TextView score = itemView.findViewById(R.id.score);

        ArrayListManga playerItem = playerItemList.get(position);
        final String url = playerItem.getUrl();
        final String komikType = playerItem.getType();

        textView.setText(playerItem.getTitle());
        // getType must be non-null; the match is case-sensitive, and any other value keeps the
        // layout's default background.
        if (komikType.equals("Manhua")) {
            type.setBackgroundResource(R.drawable.bground_manhua);
        }
        if (komikType.equals("Manga")) {
            type.setBackgroundResource(R.drawable.bground_manga);
        }
        if (komikType.equals("Manhwa")) {
            type.setBackgroundResource(R.drawable.bground_manhwa);
        }

        type.setText(playerItem.getType());
        score.setText(playerItem.getScore());

        // Caches the transformed image on disk and rounds corners with a 14-pixel radius.
        Glide.with(this.context).load(playerItem.getImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(RequestOptions.bitmapTransform(new RoundedCorners(14))).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(GridviewListMangaAdapter.this.context, SinglePost.class);
                intent.putExtra("urlpostsingle", url);
                intent.putExtra("urlimage", playerItem.getImage());
                intent.putExtra("title", playerItem.getTitle());
                // The new-task flag lets startActivity run from any context, but the cast on the
                // next line needs an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GridviewListMangaAdapter.this.context.startActivity(intent);
                ((Activity) GridviewListMangaAdapter.this.context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });
        return itemView;

    }

}
