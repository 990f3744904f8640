/*
 * Shows a list of comic categories, each as an image and a title, and opens the comic list screen
 * for the tapped category. onCreateViewHolder inflates one row layout, and ViewHolder looks up
 * that row's views once. onBindViewHolder fills them from the item at the given index and attaches
 * a click listener that turns the item's type string into a title extra. The same list and Context
 * given to the constructor serve every bind and every click.
 */
package org.torbevan.komikindov7.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.torbevan.komikindov7.Activity.ActivityManga;
import org.torbevan.komikindov7.Array.ArrayTypeKomik;
import org.torbevan.komikindov7.R;

public class TypeKomikAdapter extends RecyclerView.Adapter<TypeKomikAdapter.ViewHolder>{

    /**
     * Rows to show, kept by reference, so the list's contents at bind time decide what each row
     * displays; getItemCount treats null as no rows.
     */
    private ArrayList<ArrayTypeKomik> dataList;
    /**
     * Used to start the next screen and, through a cast, to set its transition, so it has to be an
     * Activity.
     */
    private Context context;

    public TypeKomikAdapter(ArrayList<ArrayTypeKomik> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public TypeKomikAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.typekomik_adapater, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.txtNama.setText(dataList.get(i).getTitle());
        // Read once at bind time and captured by the listener, so the tap uses the type the row
        // had when it was bound.
        final String type = dataList.get(i).getType();

        // getImage returns a drawable resource id rather than a URL, so it is set directly with no
        // loading step.
        holder.imageView.setImageResource(dataList.get(i).getImage());
        // Binding a recycled row sets a new listener that replaces the old one, so the tap always
        // matches the current item.
        holder.lnrparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each known type opens the same screen and changes only the title extra: for
                // example, manhua sends Manhua and komikbewarna sends KomikBewarna. The comparison
                // is case-sensitive, and a type that matches none of the five branches makes the
                // tap do nothing.
                if (type.equals("manga")) {
                    Intent intent = new Intent(context, ActivityManga.class);
                    intent.putExtra("title", "Manga");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                } else if (type.equals("manhua")) {
                    Intent intent = new Intent(context, ActivityManga.class);
                    intent.putExtra("title", "Manhua");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                } else if (type.equals("manhwa")) {
                    Intent intent = new Intent(context, ActivityManga.class);
                    intent.putExtra("title", "Manhwa");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                } else if (type.equals("komikbewarna")) {
                    Intent intent = new Intent(context, ActivityManga.class);
                    intent.putExtra("title", "KomikBewarna");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                } else if (type.equals("hitamputih")) {
                    Intent intent = new Intent(context, ActivityManga.class);
                    intent.putExtra("title", "hitamputih");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return (dataList != null) ? dataList.size() : 0;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNama;
        private ImageView imageView;
        private CardView cardparent;
        private LinearLayout lnrparent;

        public ViewHolder(final View itemView) {
            super(itemView);

            // The category title is written into the view whose id is genre.
            txtNama = (TextView) itemView.findViewById(R.id.genre);
            imageView = itemView.findViewById(R.id.image);
            cardparent = itemView.findViewById(R.id.cardparent);
            lnrparent = itemView.findViewById(R.id.lnrparent);
        }
    }

}
