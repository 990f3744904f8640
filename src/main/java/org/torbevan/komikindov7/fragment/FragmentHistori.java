/*
 * Lists the user's reading history from the local history table, newest read first, and lets the
 * user wipe it after a confirmation dialog. Each onResume opens the database through
 * DatabaseHandler and copies every row into ArrayHistory items for a new HistoryAdapter. It then
 * closes the cursor and the helper before returning. Two containers swap visibility: rlthistory
 * holds the list and rlthomehistory the empty state, and the delete action switches the screen
 * from the first to the second.
 */
package org.torbevan.komikindov7.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevan.komikindov7.Adapter.HistoryAdapter;
import org.torbevan.komikindov7.Array.ArrayHistory;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;

public class FragmentHistori  extends Fragment {

    private RecyclerView recyclerView;
    private List<ArrayHistory> arrayHistories;
    private Toolbar toolbar;
    /**
     * Created anew on each onResume and reused by the delete dialog, which reopens it for writing
     * after onResume has closed it.
     */
    DatabaseHandler databaseHandler;
    protected Cursor cursor;
    private TextView title;
    private RelativeLayout rlthistory,rlthomehistory;
    HistoryAdapter adapter;
    private CardView imgdelete;

    /**
     * Holds the url of the last row read in onResume; each row's own url is passed into its
     * ArrayHistory.
     */
    String url;
    public FragmentHistori(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_histori, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_manga);
        rlthistory = view.findViewById(R.id.rlthistory);
        rlthomehistory = view.findViewById(R.id.rlthomehistory);
        imgdelete = view.findViewById(R.id.delete);
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setTitle("Hapus riwayat baca?");
                builder.setMessage("Anda yakin ingin menghapus riwayat baca anda? setelah anda hapus, anda tidak bisa mengembalikannya lagi.");
                builder.setPositiveButton("Hapus",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
                                // Removes every row in the table, and the adapter is then emptied
                                // to match without requerying.
                                sqLiteDatabase.execSQL("DELETE FROM history");
                                adapter.deleteall();
                                rlthistory.setVisibility(View.GONE);
                                rlthomehistory.setVisibility(View.VISIBLE);
                                imgdelete.setVisibility(View.GONE);
                            }
                        });
                builder.setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        arrayHistories = new ArrayList<>();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        databaseHandler = new DatabaseHandler(getActivity());
        SQLiteDatabase sqLiteDatabase = databaseHandler.getReadableDatabase();
        // Ordering by currenttime descending puts the most recently read title first. Rows whose
        // currenttime is null sort last, because SQLite treats null as smaller than any value.
        cursor = sqLiteDatabase.rawQuery("SELECT * FROM history Order By currenttime DESC", null);
        cursor.moveToFirst();
        String title,image,LastChapter,type,time;
        // With no rows the list and adapter are left as they are, and the two containers keep
        // their current visibility.
        if (cursor.getCount() > 0) {
            // Cleared only when rows exist, so each resume rebuilds the list from the table rather
            // than appending to it.
            arrayHistories.clear();
            rlthistory.setVisibility(View.VISIBLE);
            rlthomehistory.setVisibility(View.GONE);
            // Rows are visited by position, copying title, image, url, type and chapter; the two
            // null arguments fill fields that this screen leaves unset.
            for (int count = 0; count < cursor.getCount(); count++) {
                cursor.moveToPosition(count);
                title = cursor.getString(cursor.getColumnIndex("title"));
                image = cursor.getString(cursor.getColumnIndex("image"));
                url = cursor.getString(cursor.getColumnIndex("url"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                LastChapter = cursor.getString(cursor.getColumnIndex("chapter"));
                time = cursor.getString(cursor.getColumnIndex("currenttime"));
                ArrayHistory arr = new ArrayHistory(title,image,url,type,null,LastChapter,null);
                arrayHistories.add(arr);
            }
            // A new adapter over the refreshed list replaces the previous one on each resume. The
            // delete dialog uses this field, so it always points at the adapter on screen.
            adapter = new HistoryAdapter(arrayHistories, getActivity());
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
        // Closing both here leaves nothing open between visits; the delete dialog reopens the
        // database when it needs it.
        cursor.close();
        databaseHandler.close();
    }
}
