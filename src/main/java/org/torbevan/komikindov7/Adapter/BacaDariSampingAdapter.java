/*
 * Binds a list of page image URLs to slider items. Each position loads its image with Glide into
 * the item's ImageView and shows a page counter of the form "n / total". ModeSliderActivity
 * creates a new one for each chapter.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.torbevan.komikindov7.Array.ArrayBacaDariSamping;
import org.torbevan.komikindov7.R;

import java.util.List;

// the pages of a chapter, one screen each, read sideways
public class BacaDariSampingAdapter extends RecyclerView.Adapter<BacaDariSampingAdapter.ViewHolder> {

    private List<ArrayBacaDariSamping> dataList;
    Context context;

    public BacaDariSampingAdapter(List<ArrayBacaDariSamping> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide is bound to the stored context; ModeSliderActivity passes the application context,
        // so the loads follow the application's lifetime, not the activity's.
        Glide.with(context).load(dataList.get(position).getImageurl()).into(holder.imageView);
        // The counter is 1-based: position 0 of 12 pages shows "1 / 12".
        holder.page.setText((position + 1) + " / " + dataList.size());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView page;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            page = itemView.findViewById(R.id.txttitleslider);
        }
    }
}
