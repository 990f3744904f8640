/*
 * Fills a grid of recent updates. Each cell shows a rounded cover, title, time, chapter label and
 * an icon picked from the comic type. Tapping the cover opens SinglePost with the post link, image
 * URL and title, then plays a slide transition. Every cell is rebuilt from its item on each
 * getView call, so nothing depends on earlier cells.
 */
package org.torbevan.komikindov7.Adapter;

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

import org.torbevan.komikindov7.Array.ArrayGridLatest;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;

public class Grid_LatestAdapter extends ArrayAdapter<ArrayGridLatest> {

    private List<ArrayGridLatest> playerItemList;

    private Context context;

    public Grid_LatestAdapter(List<ArrayGridLatest> list, Context context) {
        super(context, R.layout.item_grid_latest, list);
        this.playerItemList = list;
        this.context = context;
    }



    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View listViewItem = inflater.inflate(R.layout.item_grid_latest, null, true);
        final ImageView image = (ImageView) listViewItem.findViewById(R.id.image);
        ImageView img_icon = (ImageView) listViewItem.findViewById(R.id.img_icon);

        final ArrayGridLatest playerItem = playerItemList.get(position);

        // Only the exact, case-sensitive strings "Manhua", "Manga" and "Manhwa" pick an icon. Any
        // other value leaves whatever the layout defines, and a null type throws at equals.
        String type = playerItem.getType();


        if (type.equals("Manhua")){
            Glide.with(context).load(R.drawable.ic_china).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img_icon);
        }

        if (type.equals("Manga")){
            Glide.with(context).load(R.drawable.ic_world).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img_icon);
        }

        if (type.equals("Manhwa")){
            Glide.with(context).load(R.drawable.ic_korea).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img_icon);
        }

        final TextView title = (TextView) listViewItem.findViewById(R.id.title);
        TextView time = (TextView) listViewItem.findViewById(R.id.time);
        TextView chapter = (TextView) listViewItem.findViewById(R.id.chapter);


        time.setText(playerItem.getTime());
        chapter.setText(playerItem.getChapter());

        title.setText(playerItem.getTitle());

        final String linksingle = playerItem.getLinksingle();


        // Rounds the cover's corners with a 14-pixel radius as a bitmap transformation applied
        // before display.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));


        // RESOURCE disk caching stores the decoded, transformed image, so a cached cover comes
        // back already rounded.
        Glide.with(context)
                .load(playerItem.getImageurl())
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image);


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SinglePost.class);
                intent.putExtra("urlpostsingle", linksingle);
                intent.putExtra("urlimage", playerItem.getImageurl());
                intent.putExtra("title", playerItem.getTitle());
                // NEW_TASK lets the activity start even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);

            }
        });

        return listViewItem;
    }

}
