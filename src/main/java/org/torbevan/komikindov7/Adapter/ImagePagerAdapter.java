/*
 * Supplies the pages of a ViewPager slider from a list of PlayerLoadSlider items. Each page
 * inflates slider_layout, shows the item's title and loads its cover with Glide. Tapping the image
 * opens SinglePost with the item's link, cover, title and image URL as extras. The pager calls
 * instantiateItem to build and attach a page and destroyItem to detach it. The inflated view
 * itself is the page key, which is why isViewFromObject can compare by identity.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import org.torbevan.komikindov7.Array.PlayerLoadSlider;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    private List<PlayerLoadSlider> playerItemList;

    public ImagePagerAdapter (Context context, List<PlayerLoadSlider> playerItemList){
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.playerItemList = playerItemList;
    }

    @Override
    public int getCount() {
        // A non-null list gives one page per item; a null list still reports one page rather than
        // zero.
        if (playerItemList != null) {
            return playerItemList.size();
        } else
            return 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view as its key, so identity is enough; the cast
        // assumes the slider_layout root is a RelativeLayout.
        return view == (RelativeLayout)o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated detached (false) so the page view itself, not the container, is returned; it is
        // attached explicitly further down.
        View view = layoutInflater.inflate(R.layout.slider_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // Captured for the click listener; the later position-based reads fetch the same element.
        PlayerLoadSlider playeritem = playerItemList.get(position);

        TextView txttitleslider = (TextView) view.findViewById(R.id.txttitleslider);
        txttitleslider.setText(playerItemList.get(position).getTitle());

        Glide
                .with(context)
                .load(playerItemList.get(position).getCover())
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle", playeritem.getLinksingle());
                i.putExtra("cover", playerItemList.get(position).getCover());
                i.putExtra("title", playerItemList.get(position).getTitle());
                i.putExtra("urlimage", playerItemList.get(position).getImageurl());
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        // The pager expects instantiateItem to add the page itself; the same view is the key later
        // passed to destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout)object);
    }
}
