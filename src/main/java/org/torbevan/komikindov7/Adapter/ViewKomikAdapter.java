/*
 * Shows a list of comic images, each labelled with its index, and opens the side-reading screen
 * for the tapped one. Glide loads each image from the string the item returns, centre-cropped into
 * the row. A tap sends that item's url and array strings, plus the row position, in an Intent. The
 * adapter only reads the list it was given.
 */
package org.torbevan.komikindov7.Adapter;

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

import java.util.List;

import org.torbevan.komikindov7.Array.ArrayViewKomik;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.Activity.BacaDariSampingActivity;

public class ViewKomikAdapter extends RecyclerView.Adapter<ViewKomikAdapter.ViewHolder>{

    private List<ArrayViewKomik> dataList;
    /**
     * Serves as Glide's lifecycle owner and as the context for starting the reading activity.
     */
    Context context;

    public ViewKomikAdapter(List<ArrayViewKomik> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewkomik, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ArrayViewKomik arrayViewKomik = dataList.get(position);
        // DiskCacheStrategy.RESOURCE stores the decoded, centre-cropped result on disk, so a later
        // bind of the same image skips decoding and transforming the source again.
        Glide.with(context)
                .load(arrayViewKomik.getImage())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(holder.imageView);

        // Shows the zero-based adapter position, so the first row reads 0 and the third reads 2.
        holder.posisi.setText(String.valueOf(position));

        holder.cardparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BacaDariSampingActivity.class);
                intent.putExtra("urlpostsingle", arrayViewKomik.getUrl());
                // The index captured when this row was bound, sent together with the url and array
                // strings.
                intent.putExtra("position", position);
                intent.putExtra("array", arrayViewKomik.getArray());
                // A new task is needed for startActivity whenever the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return (dataList != null) ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView posisi;
        private CardView cardparent;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            posisi = itemView.findViewById(R.id.posisi);
            cardparent = itemView.findViewById(R.id.cardparent);
        }
    }

}
