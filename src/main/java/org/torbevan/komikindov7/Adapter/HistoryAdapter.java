/*
 * Lists reading-history entries as cards with cover, title, type, score and last chapter read.
 * Tapping a card reopens ResultChapterId at the saved chapter URL, passing image, title and
 * chapter along. The overflow menu's delete removes the matching rows from the SQLite history
 * table and the entry from the list. deleteall empties only the in-memory list. Each list change
 * is followed by notifyDataSetChanged so the RecyclerView rebinds.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.torbevan.komikindov7.Array.ArrayHistory;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<ArrayHistory> dataList;

    Context context;

    //constructor
    public HistoryAdapter(List<ArrayHistory> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, final int position) {
        final ArrayHistory arrayListManga = dataList.get(position);

        holder.title.setText(arrayListManga.getTitle());
        holder.type.setText(arrayListManga.getType());


        // Covers get 14-pixel rounded corners, and RESOURCE caching keeps the rounded result on
        // disk.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));


        Glide.with(context)
                .load(arrayListManga.getImage())
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.imageView);


        holder.score.setText(arrayListManga.getScore());

        final String url = arrayListManga.getUrl();
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the chapter screen at the stored URL; NEW_TASK lets this work when the
                // context is not an Activity.
                Intent intent = new Intent(context, ResultChapterId.class);
                intent.putExtra("urlchapter", url);
                intent.putExtra("image", arrayListManga.getImage());
                intent.putExtra("title", arrayListManga.getTitle());
                intent.putExtra("chapter", arrayListManga.getChapter());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        // A fixed label is prefixed to the stored chapter value. The item read here is the same
        // one held in arrayListManga.
        String chapter = "Terakhir di baca Ch "+ dataList.get(position).getChapter() ;
        holder.chapter.setText(chapter);


        // The genre view is hidden on every history card.
        holder.genre.setVisibility(View.GONE);


        holder.menuimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final MenuBuilder menuBuilder = new MenuBuilder(context);
                MenuInflater inflater = new MenuInflater(context);
                inflater.inflate(R.menu.menu_more, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, holder.menuimg);
                optionsMenu.setForceShowIcon(true);

                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete:

                                // The title is passed as a bound parameter, so quotes in it cannot
                                // break the statement. Every history row with that title is
                                // deleted, not just one. The database is closed right after the
                                // single statement.
                                DatabaseHandler dbins = new DatabaseHandler(context);
                                SQLiteDatabase db = dbins.getWritableDatabase();
                                db.execSQL("DELETE FROM history where title=?", new Object[]{arrayListManga.getTitle()});
                                db.close();

                                // Drops the entry from the in-memory list only after the database
                                // delete, then rebinds all rows so later positions shift down.
                                dataList.remove(position);
                                notifyDataSetChanged();
                                return true;

                        }
                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                    }
                });
                optionsMenu.show();
            }
        });
    }
    /**
     * Clears the adapter's list, which is the same object the caller passed in, refreshes the view
     * and returns that now-empty list; the database is not touched.
     */
    public List<ArrayHistory> deleteall(){
            dataList.clear();
            notifyDataSetChanged();
    return dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Caches each card's views once per holder; genre is looked up only so binding can hide it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView  score, title, type,chapter, genre;
        private ImageView imageView;
        private CardView result;
        private ImageView menuimg;


        public ViewHolder(View view) {
            super(view);
            result = (CardView) view.findViewById(R.id.cardview_result_list_manga);
            title = (TextView) view.findViewById(R.id.list_manga_title);
            imageView = (ImageView) view.findViewById(R.id.list_manga_image);
            type = (TextView) view.findViewById(R.id.type);
            score = (TextView) view.findViewById(R.id.score);
            chapter = (TextView) view.findViewById(R.id.chapter);
            genre = (TextView) view.findViewById(R.id.genre);
            menuimg = (ImageView) view.findViewById(R.id.menu);


        }
    }

}
