/*
 * Lists downloaded titles in a RecyclerView. Tapping a row's card opens DownloadsChapterActivity
 * for that title. The row's menu icon opens a popup whose delete item removes the title's folder
 * from storage and then drops the row. The folder is "torbevan/<title>" inside the app-specific
 * external Documents directory on Android 10 and later, and directly under the shared external
 * storage root before that. The static deleteDirectory helper does the recursive removal.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.torbevan.komikindov7.Activity.DownloadsChapterActivity;
import org.torbevan.komikindov7.Array.ArrayListDownloads;
import org.torbevan.komikindov7.R;

public class ListDownloadAdapter extends RecyclerView.Adapter<ListDownloadAdapter.ViewHolder> {
    private List<ArrayListDownloads> dataList;
    Context context;

    public ListDownloadAdapter(List<ArrayListDownloads> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ListDownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_downloads, parent, false);
        return new ListDownloadAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

                // The title is both the extra sent to the downloads screen and the folder name on
                // disk, so two rows with the same title point to one folder.
                final ArrayListDownloads arrayListDownloads = dataList.get(position);
                holder.title.setText(arrayListDownloads.getTitle());

                holder.cardparent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, DownloadsChapterActivity.class);
                        i.putExtra("title", arrayListDownloads.getTitle());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                });

                holder.menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is built by hand with the appcompat MenuBuilder and
                        // MenuPopupHelper so that setForceShowIcon can show item icons in the
                        // popup.
                        MenuBuilder menuBuilder = new MenuBuilder(context);
                        MenuInflater inflater = new MenuInflater(context);
                        inflater.inflate(R.menu.menu_more, menuBuilder);
                        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, holder.menu);
                        optionsMenu.setForceShowIcon(true);

                        menuBuilder.setCallback(new MenuBuilder.Callback() {
                            @Override
                            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                                // Only the delete item is handled; returning false leaves any
                                // other item unconsumed.
                                if (item.getItemId() == R.id.delete) {
                                    String path;

                                    // Example: title "Solo" gives ".../Documents/torbevan/Solo"
                                    // under the app's external files directory on Q+, or
                                    // "<external root>/torbevan/Solo" on older releases.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/torbevan/" + arrayListDownloads.getTitle()).toString();
                                    } else {
                                        path = Environment.getExternalStorageDirectory().toString() + "/torbevan/" + arrayListDownloads.getTitle();
                                    }

                                    File file = new File(path);

                                    // The boolean result is ignored, so the row is removed from
                                    // the list whether or not the files were deleted.
                                    deleteDirectory(file);

                                    // notifyDataSetChanged rebinds every row, so the listeners of
                                    // the remaining rows capture their shifted positions again.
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
     * Depth-first: child files are deleted and subdirectories recursed before the directory
     * itself, since File.delete fails on a non-empty directory. The return value is only the
     * result of deleting path; per-child failures are ignored, and one leaves the parent non-empty
     * so the final delete returns false. When listFiles gives null (path is a plain file, or
     * cannot be read) it returns true without deleting anything. A missing path skips the loop and
     * returns false from delete.
     */
    public static boolean deleteDirectory(File path) {
        if( path.exists() ) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for(int i=0; i<files.length; i++) {
                if(files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
                else {
                    files[i].delete();
                }
            }
        }
        return( path.delete() );
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return (dataList != null) ? dataList.size() : 0;
    }

    /**
     * Caches the row's views once per inflated row; cardparent and menu receive fresh listeners on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView imageView;
        private CardView cardparent;
        private ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.list_manga_image);
            cardparent = (CardView) itemView.findViewById(R.id.cardparent);
            menu = (ImageView) itemView.findViewById(R.id.menu);
        }
    }
}
