/*
 * Binds the home screen's list of latest comic updates. Each row shows a type icon, title, latest
 * chapter, time, score, view count, colour label and status dot. The cover is loaded as a circle,
 * and the row's progress bar is hidden once it arrives. Tapping the chapter text records reading
 * history in SQLite and then opens one of three reader screens, chosen by two SharedPreferences
 * flags. Tapping the card opens SinglePost for the comic with a slide transition, so the context
 * must be an Activity.
 */
package org.torbevan.komikindov7.Adapter;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import org.torbevan.komikindov7.Activity.ModeSliderActivity;
import org.torbevan.komikindov7.Array.ArrayKomikLatest;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;
import org.torbevan.komikindov7.tester.ImageDisplay;

public class ListLatestHomeAdapter extends RecyclerView.Adapter<ListLatestHomeAdapter.ViewHolder> {

    /**
     * Held by reference; the adapter reads the caller's list directly.
     */
    List<ArrayKomikLatest> dataAdapters;
    Context context;

    public ListLatestHomeAdapter(List<ArrayKomikLatest> getDataAdapter, Context context){
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public ListLatestHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listlatesthomeadapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, int i) {

        ArrayKomikLatest playerItem = dataAdapters.get(i);
        String type = playerItem.getType();
        Viewholder.txttype.setText(type);

        ImageView img_icon = Viewholder.img_icon;
        // Exact, case-sensitive matches on three type strings. Any other value loads nothing here,
        // so the icon view keeps whatever it last displayed.
        if (type.equals("Manhua")) {

            // RoundedCorners takes a radius in pixels; the RESOURCE strategy caches the
            // transformed result rather than the source.
            Glide
                    .with(context)
                    .load(R.drawable.ic_china)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(img_icon);
        }

        if (type.equals("Manga")) {

            Glide
                    .with(context)
                    .load(R.drawable.ic_world)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(img_icon);
        }

        if (type.equals("Manhwa")) {
            Glide
                    .with(context)
                    .load(R.drawable.ic_korea)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(img_icon);
        }

        Viewholder.ImageTitleTextView.setText(playerItem.getTitle());
        Viewholder.Txtchapter.setText(playerItem.getChapter());
        Viewholder.Txttime.setText(playerItem.getTime());

        Glide.with(context)
                .load(playerItem.getImageurl())
                .circleCrop()
                .apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Drawable>() {
            // Returning false lets Glide handle the failure as usual; the progress bar is not
            // hidden on this path.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The spinner is swapped for the cover only after a successful load. Returning
                // false still lets Glide put the drawable into CoverImageView.
                Viewholder.progressBar.setVisibility(View.GONE);
                Viewholder.CoverImageView.setVisibility(View.VISIBLE);
                return false;
            }

        }).into(Viewholder.CoverImageView);

        // Copied into finals so the click listeners below can capture them.
        final String linksingle = playerItem.getLinksingle();
        final String url = playerItem.getUrl_chapter();
        final String title_txt = playerItem.getTitle();
        final String getImg = playerItem.getImageurl();
        final String chapter_txt = playerItem.getChapter();
        final String getType = playerItem.getType();

        Viewholder.Txtchapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is opened on each tap and closed at the end of the handler.
                DatabaseHandler dbHelper;
                dbHelper = new DatabaseHandler(context);
                String title = "";

                SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
                // History is keyed by title. An existing row gets its chapter and url updated
                // while its type and image are kept; otherwise a row with all five columns is
                // inserted.
                Cursor cursor = dataBase.rawQuery("SELECT * FROM history WHERE title = ?", new String[]{String.valueOf(title_txt)});

                if (cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndex("title"));
                    if (title != null) {
                        dataBase.execSQL("UPDATE  history SET chapter = ?, url = ? WHERE title = ?", new Object[]{chapter_txt, url, title_txt});
                    }
                } else {
                    dataBase.execSQL("insert into history(title,type,url,image,chapter) values(?,?,?,?,?)", new Object[]{title_txt, getType, url, getImg, chapter_txt});
                }

                SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                // Each chapter URL is stored once in latesturlhistory: a URL already present is
                // only read back, never inserted again.
                Cursor c = dbb.rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{String.valueOf(url)});
                String urllistt = "";

                if (c.moveToFirst()) {
                    urllistt = c.getString(c.getColumnIndex("url"));
                } else {
                    dbb.execSQL("insert into latesturlhistory(url) values(?)", new Object[]{url});
                }

                // Both cursors are closed before the helper that owns the database.
                c.close();
                cursor.close();
                dbHelper.close();

                SharedPreferences prs = context.getSharedPreferences("modepreview", MODE_PRIVATE);
                SharedPreferences pref = context.getSharedPreferences("modebacascroll", MODE_PRIVATE);
                Intent intent = null;

                // modepreview true opens ImageDisplay whatever the second flag says. Otherwise
                // modebacascroll true opens ResultChapterId. With both false or unset,
                // ModeSliderActivity opens.
                if (!prs.getBoolean("status", false)) {
                    if (!pref.getBoolean("status", false)) {
                        intent = new Intent(context, ModeSliderActivity.class);
                    } else {
                        intent = new Intent(context, ResultChapterId.class);
                    }
                } else {
                    intent = new Intent(context, ImageDisplay.class);
                }

                // The same four extras go to whichever reader was chosen.
                intent.putExtra("urlchapter", url);
                intent.putExtra("title", title_txt);
                intent.putExtra("image", getImg);
                intent.putExtra("chapter", playerItem.getChapter());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        Viewholder.cardparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SinglePost.class);
                i.putExtra("urlpostsingle", linksingle);
                i.putExtra("urlimage", playerItem.getImageurl());
                i.putExtra("title", playerItem.getTitle());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The context is cast to Activity right after this call, for the slide transition.
                context.startActivity(i);
                ((Activity) context).overridePendingTransition( R.anim.slide_in_top, R.anim.slide_out_top);
            }
        });

        Viewholder.txtscore.setText(playerItem.getScore());
        Viewholder.txttotalview.setText(playerItem.getViews());
        Viewholder.txttypecolor.setText(playerItem.getColorized());
        Viewholder.txt_status.setText(playerItem.getStatus());

        // Only the exact string "Ongoing" gets the green dot; every other status, including other
        // casings, gets red.
        if (playerItem.getStatus().equals("Ongoing")) {
            Viewholder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_greensmall));
        }
        else {
            Viewholder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_red));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null check here, so the list must be non-null.
        return dataAdapters.size();
    }

    /**
     * Caches every view that onBindViewHolder fills, looked up once per inflated row.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView img_icon;
        public TextView ImageTitleTextView;
        public TextView txttype;
        public TextView Txtchapter;
        public final ImageView CoverImageView;
        public TextView Txttime;
        private ProgressBar progressBar;
        private CardView cardparent;
        public TextView txtscore;
        public TextView txttotalview;
        public TextView txttypecolor;
        public TextView txt_status;
        public final ImageView img_status;

        public ViewHolder(View itemView) {
            super(itemView);

            txttype = (TextView) itemView.findViewById(R.id.type);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            ImageTitleTextView = (TextView) itemView.findViewById(R.id.name);
            Txtchapter = (TextView) itemView.findViewById(R.id.chapter);
            CoverImageView = (ImageView) itemView.findViewById(R.id.imagepage);
            Txttime = (TextView) itemView.findViewById(R.id.time);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
            cardparent = (CardView) itemView.findViewById(R.id.cardparent);
            txtscore = (TextView) itemView.findViewById(R.id.score);
            txttotalview = (TextView) itemView.findViewById(R.id.totalview);
            txttypecolor = (TextView) itemView.findViewById(R.id.typecolor);
            txt_status = (TextView) itemView.findViewById(R.id.status);
            img_status = (ImageView) itemView.findViewById(R.id.img_status);

        }
    }

}
