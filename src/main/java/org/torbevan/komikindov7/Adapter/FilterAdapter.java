/*
 * Shows genre filters as toggleable rows, with the chosen state stored on each ArrayFilter item.
 * Each row's background follows that flag. Tapping the row or its text flips the flag and repaints
 * just that row, without refreshing the adapter. getSelected later gathers the chosen genres in
 * list order, and because state lives on the items it survives rows being rebuilt.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Array.ArrayFilter;
import org.torbevan.komikindov7.R;

public class FilterAdapter extends ArrayAdapter<ArrayFilter> {

    private List<ArrayFilter> playerItemList;

    private Context context;

    public FilterAdapter(List<ArrayFilter> list, Context context) {
        super(context, R.layout.item_filter, list);
        this.playerItemList = list;
        this.context = context;
    }



    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final ArrayFilter playerItem = playerItemList.get(position);


        // Inflates a new row on every call and reads everything it shows from the item at this
        // position.
        View listViewItem = inflater.inflate(R.layout.item_filter, null, true);
        TextView genre = (TextView) listViewItem.findViewById(R.id.genre);
        ImageView imgchecked = (ImageView) listViewItem.findViewById(R.id.imgcheked);
        final LinearLayout lyt_parent = (LinearLayout) listViewItem.findViewById(R.id.lyt_parent);


        genre.setText(playerItem.getGenre());
        // The background comes from the stored flag, so a rebuilt row shows the state the user
        // left it in.
        lyt_parent.setBackground( (playerItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));


        genre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Flips the flag and updates this row's background directly; other rows are unaffected, so
        // no notifyDataSetChanged call is needed.
        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerItem.setSelected(!playerItem.isSelected());
                lyt_parent.setBackground( (playerItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));
            }
        });

        // Replaces the empty listener set above, so a tap on the genre text toggles selection just
        // like the row.
        genre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerItem.setSelected(!playerItem.isSelected());
                lyt_parent.setBackground( (playerItem.isSelected())?context.getResources().getDrawable(R.drawable.bground_selected) : context.getResources().getDrawable(R.drawable.bground_filter));
            }
        });

        return listViewItem;
    }

    /**
     * Walks the list in order and returns a new list of chosen items; it is empty when none are
     * chosen.
     */
    public ArrayList<ArrayFilter> getSelected() {
        ArrayList<ArrayFilter> selected = new ArrayList<>();
        for (int i = 0; i < playerItemList.size(); i++) {
            if (playerItemList.get(i).isSelected()) {
                selected.add(playerItemList.get(i));
            }
        }
        return selected;
    }
}
