/*
 * Shows download queue rows. Each row has the title with its chapter number, an image counter, a
 * horizontal progress bar, and a status label. Status codes 0 to 3 map to four labels. Only rows
 * with status 0 get a tap on the label that removes them from the list.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.torbevan.komikindov7.Array.DataHolder;
import org.torbevan.komikindov7.R;

public class ProgressUnduhanAdapter extends RecyclerView.Adapter<ProgressUnduhanAdapter.ViewHolder> {

    private List<DataHolder> dataList;
    Context context;

    public ProgressUnduhanAdapter(List<DataHolder> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_progress_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        DataHolder item = dataList.get(position);
        // Example: title "Naruto" and chapter 5 give "Naruto Chapter 5".
        holder.title.setText(item.getTitle() + " Chapter " +item.getChapter());

        // A total of 0 or 1 shows "- / -"; otherwise e.g. 3 of 20 images shows "3 / 20". The
        // single | evaluates both sides, with the same result as ||.
        if ((item.getTotal_image() == 0)|(item.getTotal_image() == 1)) {
            holder.value123.setText("- / -");
        }
        else {
            holder.value123.setText(item.getPositionlast() + " / " + item.getTotal_image());
        }

        // The maximum is set before the progress, so setProgress below is measured against this
        // row's total.
        holder.progress_horizontal.setMax(item.getTotal_image());

        String value = null;
        // Holders are recycled, so the listener is cleared first; otherwise a row once bound with
        // status 0 would keep its remove action.
        holder.txt_progress.setOnClickListener(null);
        // Codes 0 to 3 each get a label. Any other code leaves value null, and the label then
        // shows empty text.
        if (item.getStatus() == 0){
            value = "Hapus Antrian";
            holder.txt_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the list passed to the constructor, because it is held by
                    // reference. The full rebind then refreshes the positions captured by the
                    // other listeners.
                    dataList.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else if (item.getStatus() == 1) {
            value = "Dalam Antrian";
        } else if (item.getStatus() == 2) {
            value = "Memproses";
        } else if (item.getStatus() == 3) {
            value = "Selesai";
        }
        holder.txt_progress.setText(value);
        // ProgressBar clamps the value into the range 0 to max.
        holder.progress_horizontal.setProgress(item.getPositionlast());
    }

    @Override
    public int getItemCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    /**
     * Caches the four views of one queue row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView value123;
        private ProgressBar progress_horizontal;
        private TextView txt_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            value123 = (TextView) itemView.findViewById(R.id.value123);
            progress_horizontal = (ProgressBar) itemView.findViewById(R.id.progress_horizontal);
            txt_progress = (TextView) itemView.findViewById(R.id.txt_progress);
        }
    }
}
