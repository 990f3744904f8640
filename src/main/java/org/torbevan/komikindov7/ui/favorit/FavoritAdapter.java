/*
 * Fills a list view with favourite entries from a backing list, one row each with a title, a
 * rounded cover loaded through Glide and an update badge, and supports selecting several rows.
 * Selection is kept as a set of row positions. toggleSelection and clearSelections change that set
 * and redraw the list, and getView reads it to mark rows activated, show the check overlay and
 * grey the cover. Clicks and long clicks on a row go to the single OnClickListener set by the
 * caller, if there is one. The constructor's list is shared with the base adapter and with
 * removeData.
 */
package org.torbevan.komikindov7.ui.favorit;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.R;

public class FavoritAdapter extends ArrayAdapter<ArrayFavorit>{
    private List<ArrayFavorit> playerItemList;
    private Context context;
    /**
     * Keys are row positions, not entries, and only true values are ever stored, so size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray selected_items;
    private OnClickListener onClickListener = null;
    /**
     * Holds the position last passed to toggleSelection, or -1 after that row has been redrawn or
     * data has been removed.
     */
    private int current_selected_idx = -1;

    public FavoritAdapter(List<ArrayFavorit> favoritList, Context context) {
        super(context, R.layout.item_favorit_list, favoritList);
        this.playerItemList = favoritList;
        this.context = context;
        selected_items = new SparseBooleanArray();
    }

    public interface OnClickListener {
        void onItemClick(View view, ArrayFavorit obj, int pos);
        void onItemLongClick(View view, ArrayFavorit obj, int pos);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, so every listener and visibility below is set from
        // scratch for this position.
        View listViewItem = LayoutInflater.from(context).inflate(R.layout.item_favorit_list,null,true);

        ImageView image = listViewItem.findViewById(R.id.image);
        LinearLayout lyt_parent = listViewItem.findViewById(R.id.lyt_parent);

        final ArrayFavorit playerItem = playerItemList.get(position);

        RelativeLayout lytChecked = listViewItem.findViewById(R.id.lyt_checked);
        RelativeLayout backgrountransparent = listViewItem.findViewById(R.id.backgrountransparent);

        TextView textViewTitle = listViewItem.findViewById(R.id.title);
        textViewTitle.setText(playerItem.getTitle());

        // The activated state mirrors the selection, so the row's state-based background can show
        // it.
        lyt_parent.setActivated(selected_items.get(position, false));

        lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener == null) return;
                onClickListener.onItemClick(view, playerItem, position);
            }
        });

        lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unhandled when no listener is set; true
                // consumes it.
                if (onClickListener == null) return false;
                onClickListener.onItemLongClick(view, playerItem, position);
                return true;
            }
        });

        Glide.with(context).load(playerItem.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(image);

        // Selected items show the check overlay and a greyscale cover
        if (selected_items.get(position, false)) {
            // Saturation 0 turns the cover greyscale.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

            lytChecked.setVisibility(View.VISIBLE);
            image.setColorFilter(filter);

            // Both branches clear the marker once the toggled row is drawn, so it only points at a
            // row until that row's next redraw.
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            lytChecked.setVisibility(View.GONE);
            if (current_selected_idx == position) resetCurrentIndex();
        }

        TextView isiup = listViewItem.findViewById(R.id.up);
        // Only the value 1 shows the badge; any other value hides it.
        if (playerItem.updatenotif == 1) {
            isiup.setVisibility(View.VISIBLE);
        } else {
            isiup.setVisibility(View.GONE);
        }

        return listViewItem;
    }

    public int getItemCount() {
        return playerItemList.size();
    }

    @Override
    public ArrayFavorit getItem(int position) {
        return playerItemList.get(position);
    }

    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        current_selected_idx = pos;
        // Toggling position 3 twice puts key 3 and then deletes it, which keeps only selected
        // positions in the array.
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        } else {
            selected_items.put(pos, true);
        }
        notifyDataSetChanged();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so selecting 5 and then 2 returns [2,
     * 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selected_items.size());
        for (int i = 0; i < selected_items.size(); i++) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }

    public int getSelectedItemCount() {
        return selected_items.size();
    }

    /**
     * List.remove by index shifts every later entry down one place. The adapter is not told to
     * redraw here.
     */
    public void removeData(int position) {
        playerItemList.remove(position);
        resetCurrentIndex();
    }

    /**
     * Reads the entry's title at this position and shows it in a short toast. The list itself is
     * left unchanged.
     */
    public void removedatabase(int position) {
        String toast = playerItemList.get(position).title;

        Toast.makeText(context, "deelte: " + toast, Toast.LENGTH_SHORT).show();
    }

    private void resetCurrentIndex() {
        current_selected_idx = -1;
    }

}
