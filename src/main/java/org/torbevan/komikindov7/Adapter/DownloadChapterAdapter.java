/*
 * Lists downloaded chapters as cards. Tapping a card opens ResultDownloadActivity with the title
 * and a path built from the item's path and title. Each card's overflow menu offers a delete that
 * removes the chapter's folder from storage and then drops the row from the list. The folder's
 * base location depends on the Android version: the app's external Documents folder from Q upward,
 * the external storage root below Q. deleteDirectory empties the folder tree recursively so the
 * top folder can be removed last.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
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

import java.io.File;
import java.util.List;

import org.torbevan.komikindov7.Activity.ResultDownloadActivity;
import org.torbevan.komikindov7.Array.ArrayDownloadChapter;
import org.torbevan.komikindov7.R;

public class DownloadChapterAdapter extends RecyclerView.Adapter<DownloadChapterAdapter.ViewHolder> {

    private List<ArrayDownloadChapter> dataList;

    Context context;

    //constructor
    public DownloadChapterAdapter(List<ArrayDownloadChapter> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public DownloadChapterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloads, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DownloadChapterAdapter.ViewHolder holder, final int position) {
        final ArrayDownloadChapter arrayListDownloads = dataList.get(position);

        holder.title.setText(arrayListDownloads.getTitle());
        holder.cardparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ResultDownloadActivity.class);
                intent.putExtra("title", arrayListDownloads.getTitle());
                // The path extra is the item path, a slash and the title: "/downloads" and "Ch 5"
                // give "/downloads/Ch 5".
                intent.putExtra("path", arrayListDownloads.getPath() + "/" + arrayListDownloads.getTitle());
                // NEW_TASK is required because the context may not be an Activity, and starting an
                // activity from a non-Activity context needs it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Builds a fresh popup on each tap, anchored to the menu icon, with icons forced
                // visible in the list.
                final MenuBuilder menuBuilder = new MenuBuilder(context);
                MenuInflater inflater = new MenuInflater(context);
                inflater.inflate(R.menu.menu_more, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, holder.menu);
                optionsMenu.setForceShowIcon(true);
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                Log.d("posisi ","chapter " + arrayListDownloads.getPath()+"/"+arrayListDownloads.getTitle());
                                String path ="";
                                // From Q the relative path is appended to the Documents type name
                                // under the app-specific external folder. Below Q it is
                                // concatenated onto the storage root, so the item path must begin
                                // with a slash, for example root + "/downloads" + "/" + "Ch 5".
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    File ext = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS+arrayListDownloads.getPath()+"/"+arrayListDownloads.getTitle());
                                    path = ext.toString();
                                } else {
                                    path = Environment.getExternalStorageDirectory().toString() + arrayListDownloads.getPath()+"/"+arrayListDownloads.getTitle();
                                }


                                deleteDirectory(new File(path));

                                // After removing the item, notifyDataSetChanged rebinds every row,
                                // so the remaining rows' listeners capture their new positions.
                                dataList.remove(position);
                                notifyDataSetChanged();
                                return true;

                        }
                        // Any menu item other than delete is left unhandled.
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


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList != null ? dataList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView title;
        private CardView cardparent;
        private ImageView menu, imageView;


        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.list_manga_image);
            cardparent = view.findViewById(R.id.cardparent);
            menu = (ImageView) view.findViewById(R.id.menu);


        }
    }

    /**
     * Deletes plain files directly and recurses into subfolders, then deletes the folder itself
     * and returns that last result. A missing path falls through to delete() and returns false. If
     * listFiles gives null, it returns true without deleting anything. Results of the inner
     * deletes are not checked, so the final delete fails whenever a child could not be removed.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

}
