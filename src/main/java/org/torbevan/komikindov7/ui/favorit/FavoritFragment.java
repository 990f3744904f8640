/*
 * Shows the favorites stored in the SQLite table favorit as a grid, lets the user re-sort them
 * with a four-entry spinner, and opens SinglePost for a tapped entry. Each sort choice closes the
 * shared cursor field, runs a new query and rebuilds arrayFavorits and a fresh FavoritAdapter from
 * it. The update-time order instead goes through GetData_updateListfavorit, which POSTs to a
 * configured URL, flags favorites whose titles appear in the reply, stamps their lastupdatetime
 * and then rebuilds through starawal. A long-press, or a tap while items are selected, opens a
 * contextual action mode whose delete item removes the selected rows by title.
 */
package org.torbevan.komikindov7.ui.favorit;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.SinglePost;
import org.torbevan.komikindov7.Tools;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * The array order matches the positions checked in onItemSelected: 0 is update time, 1 title
     * ascending, 2 title descending and 3 the no column descending.
     */
    private static final String[] paths = {"Sort By Update", "Sort By A~Z", "Sort By Z~A", "Sort By Added"};
    /**
     * Current query result; every re-query closes the previous cursor first, and both starawal and
     * the task's onPostExecute read whatever this holds at that moment.
     */
    protected Cursor cursor;
    FavoritAdapter adapter;
    DatabaseHandler databaseHandler;

    SQLiteDatabase db;
    /**
     * Static, so the saved scroll position outlives this fragment instance; onPause writes it and
     * rebuilds apply it with setSelection.
     */
    static int index;
    private Spinner spinner;
    private GridView gridView;
    /**
     * Non-null only while the selection mode is open; enableActionMode tests for null to decide
     * whether to start a mode, and onDestroyActionMode resets it.
     */
    public static ActionMode actionMode;
    private Toolbar toolbar;
    RelativeLayout rltloading;
    RelativeLayout rlthomefavorit;
    RelativeLayout rltfavorit;
    private String url;
    private List<ArrayFavorit> arrayFavorits;
    private ActionModeCallback actionModeCallback;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorit, container, false);
        spinner = (Spinner) root.findViewById(R.id.spinner);
        ArrayAdapter<String> adapterspin = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.spinner_style, paths);
        adapterspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterspin);
        spinner.setOnItemSelectedListener(this);
        databaseHandler = new DatabaseHandler(getActivity());
        // The readable database is opened once here and reused by every query in onResume and
        // onItemSelected.
        db = databaseHandler.getReadableDatabase();
        arrayFavorits = new ArrayList<>();
        gridView = (GridView) root.findViewById(R.id.gridview);
        rlthomefavorit  = (RelativeLayout)root.findViewById(R.id.rlthomefavorit);
        rltfavorit = (RelativeLayout)root.findViewById(R.id.rltfavorit);
        rltloading  =(RelativeLayout)root.findViewById(R.id.rltloading);
        actionModeCallback = new ActionModeCallback();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the spinner back on the update-time order each time the fragment is shown.
        spinner.setSelection(0);
        if (cursor != null) cursor.close();
        cursor = db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
        cursor.moveToFirst();
        // Only when favorites exist is the loading view shown and the update check started; the
        // list itself is filled later by starawal from onPostExecute.
        if(cursor.getCount()>0){
            rltfavorit.setVisibility(View.GONE);
            rltloading.setVisibility(View.VISIBLE);

            new GetData_updateListfavorit().execute();

        }
        // Binds the grid to arrayFavorits as it stands now, which is empty on first show or the
        // previous contents after a return, until starawal replaces the adapter.
        adapter= new FavoritAdapter(arrayFavorits, getActivity());
        gridView.setAdapter(adapter);
    }


    /**
     * Rebuilds arrayFavorits from every row of the current cursor in the cursor's order, swaps in
     * a new adapter and restores the saved scroll index; with an empty cursor it changes nothing.
     */
    private void starawal(){
        if(cursor.getCount()>0){
            arrayFavorits.clear();
            rltloading.setVisibility(View.GONE);
            rlthomefavorit.setVisibility(View.VISIBLE);
            for (int i = 0 ; i < cursor.getCount() ; i++){
                cursor.moveToPosition(i);
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String Image = cursor.getString(cursor.getColumnIndex("image"));
                url   = cursor.getString(cursor.getColumnIndex("url"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String score = cursor.getString(cursor.getColumnIndex("score"));
                // The update task sets this flag to 1 for titles named in the server reply and to
                // 0 for all others.
                int update = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                // The two null arguments leave those ArrayFavorit fields unset for every row.
                ArrayFavorit data = new ArrayFavorit(title,Image,url,type,score,null,null,update);
                arrayFavorits.add(data);
            }
            adapter = new FavoritAdapter(arrayFavorits,getActivity());
            gridView.setAdapter(adapter);
            gridView.setSelection(index);

            // The listener must be attached to the adapter just created, since any earlier
            // listener belongs to the replaced one.
            adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                @Override
                public void onItemClick(View view, ArrayFavorit obj, int position) {

                    // While any item is selected, a tap toggles that item's selection instead of
                    // opening it, so multi-select continues with plain taps.
                    if (adapter.getSelectedItemCount() > 0) {
                        enableActionMode(position);
                    } else {
                        String title_post;
                        String url_post;
                        ArrayFavorit inbox = adapter.getItem(position);
                        String urlimage = inbox.getImage();
                        url_post = inbox.getUrl();
                        title_post = inbox.getTitle();
                        // The entry's url, image and title travel under the keys urlpostsingle,
                        // urlimage and title; the receiving activity has to read the same keys.
                        Intent intento = new Intent(getActivity(),SinglePost.class);
                        intento.putExtra("urlpostsingle",url_post);
                        intento.putExtra("urlimage",urlimage);
                        intento.putExtra("title",title_post);
                        intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intento);
                        getActivity().overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);
                    }
                }

                @Override
                public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                    enableActionMode(pos);
                }
            });

        }

    }
    /**
     * Starts the action mode only for the first selection, then toggles the item at position;
     * toggleSelection keeps the mode title in step with the selection count.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

        }
        toggleSelection(position);
    }

    /**
     * Zero-padded fields from year down to seconds make string order match time order, so ORDER BY
     * lastupdatetime DESC on these strings puts the most recent first.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * When the count drops to 0 the mode is finished, which runs onDestroyActionMode; otherwise
     * the title shows the count, so three selected items give the title 3.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }
    /**
     * Drives the contextual bar opened by enableActionMode: tints the system bar while it is open,
     * offers the delete menu, and on close clears the selections and restores the bar color.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Tools.setSystemBarColor(getActivity(), R.color.colorDarkBlue2);
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was left unchanged, since the delete item is
            // the same for any selection count.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deleting must come before finish, because finishing runs
                    // onDestroyActionMode, which clears the selections that deleteInboxes reads.
                    deleteInboxes();
                    actionMode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            // Resetting the static field lets the next long-press start a fresh mode.
            actionMode = null;
            Tools.setSystemBarColor(getActivity(), R.color.colorPrimary);
        }
    }
    /**
     * For each selected position, deletes the matching favorit rows from the database and removes
     * the entry from the adapter, then refreshes the grid once; the cursor is not re-queried, so
     * it still holds the deleted rows until the next query.
     */
    private void deleteInboxes() {

        List<Integer> selectedItemPositions = adapter.getSelectedItems();
        // Going from the last selected position back to the first keeps removals from shifting
        // positions still to be handled, provided getSelectedItems lists them in ascending order.
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            ArrayFavorit inbox=adapter.getItem(selectedItemPositions.get(i));
            Log.d("wkwkwk","cekposisi "+inbox.getTitle());
            // Rows are matched by title, so every row sharing that title is deleted together.
            databaseHandler.getWritableDatabase().execSQL("DELETE FROM favorit where title=?", new Object[]{inbox.getTitle()});
            adapter.removeData(selectedItemPositions.get(i));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Finishing the mode here clears the selection and restores the system bar color through
        // onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
    @Override
    public void onPause() {
        // The first visible grid position is stored so the next rebuild can scroll back to it.
        int currentPosition = gridView.getFirstVisiblePosition();
        index = currentPosition;
        super.onPause();

        // Closing the mode on pause keeps the contextual bar and tinted system bar from lingering
        // while the fragment is away.
        if (actionMode != null) {
            actionMode.finish();
        }
    }


    /**
     * Starts the same update check as onResume but also hides rlthomefavorit, so the grid area
     * shows only the loading view until the task finishes; with no rows nothing is started.
     */
    private void latestupdate(){
        if(cursor.getCount()>0){
            rltfavorit.setVisibility(View.GONE);
            rlthomefavorit.setVisibility(View.GONE);
            rltloading.setVisibility(View.VISIBLE);
            new GetData_updateListfavorit().execute();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 does not rebuild the list here; it re-queries and hands off to the update
        // task, whose completion calls starawal.
        if(position==0){
            if (cursor != null) cursor.close();
            cursor = db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
            cursor.moveToFirst();
            latestupdate();
        } else if (position == 1){
            if (cursor != null) cursor.close();
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY title ",null);
            cursor.moveToFirst();
            // With no rows the previous list and adapter are left in place.
            if(cursor.getCount()>0){
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0 ; i < cursor.getCount() ; i++){
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String Image = cursor.getString(cursor.getColumnIndex("image"));
                    url   = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int update = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit data = new ArrayFavorit(title,Image,url,type,score,null,null,update);
                    arrayFavorits.add(data);
                }
                adapter = new FavoritAdapter(arrayFavorits,getActivity());
                gridView.setAdapter(adapter);

                // Same tap and long-press handling as in starawal: taps open SinglePost unless a
                // selection is active.
                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int position) {

                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(position);
                        } else {
                            String title_post;
                            String url_post;
                            ArrayFavorit inbox = adapter.getItem(position);
                            String urlimage = inbox.getImage();
                            url_post = inbox.getUrl();
                            title_post = inbox.getTitle();
                            Intent intento = new Intent(getActivity(),SinglePost.class);
                            intento.putExtra("urlpostsingle",url_post);
                            intento.putExtra("urlimage",urlimage);
                            intento.putExtra("title",title_post);
                            intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intento);
                            getActivity().overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });

            }
        }else if(position==2){
            if (cursor != null) cursor.close();
            // Titles in descending order; the rebuild below matches the ascending branch.
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY title DESC ",null);
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0 ; i < cursor.getCount() ; i++){
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String Image = cursor.getString(cursor.getColumnIndex("image"));
                    url   = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int update = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit data = new ArrayFavorit(title,Image,url,type,score,null,null,update);
                    arrayFavorits.add(data);
                }
                adapter = new FavoritAdapter(arrayFavorits,getActivity());
                gridView.setAdapter(adapter);

                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int position) {

                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(position);
                        } else {
                            String title_post;
                            String url_post;
                            ArrayFavorit inbox = adapter.getItem(position);
                            String urlimage = inbox.getImage();
                            url_post = inbox.getUrl();
                            title_post = inbox.getTitle();
                            Intent intento = new Intent(getActivity(),SinglePost.class);
                            intento.putExtra("urlpostsingle",url_post);
                            intento.putExtra("urlimage",urlimage);
                            intento.putExtra("title",title_post);
                            intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intento);
                            getActivity().overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });

            }

        }else if(position==3){
            if (cursor != null) cursor.close();
            // Rows ordered by the no column, highest value first.
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY no DESC ",null);
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0 ; i < cursor.getCount() ; i++){
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String Image = cursor.getString(cursor.getColumnIndex("image"));
                    url   = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int update = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit data = new ArrayFavorit(title,Image,url,type,score,null,null,update);
                    arrayFavorits.add(data);
                }
                adapter = new FavoritAdapter(arrayFavorits,getActivity());
                gridView.setAdapter(adapter);

                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int position) {

                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(position);
                        } else {
                            String title_post;
                            String url_post;
                            ArrayFavorit inbox = adapter.getItem(position);
                            String urlimage = inbox.getImage();
                            url_post = inbox.getUrl();
                            title_post = inbox.getTitle();
                            Intent intento = new Intent(getActivity(),SinglePost.class);
                            intento.putExtra("urlpostsingle",url_post);
                            intento.putExtra("urlimage",urlimage);
                            intento.putExtra("title",title_post);
                            intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intento);
                            getActivity().overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_top);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });

            }

        }


    }

    /**
     * Nothing changes when the selection is cleared; the current list stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Fetches the list of updated titles and flags matching favorites
    private class GetData_updateListfavorit extends AsyncTask<String, Void, JSONObject> {
        /**
         * Set when the request or JSON parsing throws; onPostExecute then falls back to starawal
         * with the cursor as it was.
         */
        boolean status_error=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Stays null if anything in the try block throws.
            JSONObject jsonObject = null;
            try {
                String query_url = org.torbevan.komikindov7.utils.Config.JSON_URL_UPDATE;
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Sends a POST with no body to Config.JSON_URL_UPDATE and parses the whole
                // response text as a single JSON object.
                HttpPost httpPost = new HttpPost(query_url);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String json = EntityUtils.toString(httpEntity);
                jsonObject = new JSONObject(json);

            } catch (Exception e) {
                e.printStackTrace();
                status_error=true;
            }

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            try {

                // An error, or a reply whose success value is not 1, rebuilds from the current
                // cursor without touching the flags; only success equal to 1 updates the table
                // first.
                if(status_error==false){
                    if (result != null){
                        // If success is missing or not numeric, getInt throws and the outer catch
                        // only logs it, so starawal is not called and the loading view stays.
                        if (result.getInt("success") == 1){

                            try {
                                JSONArray listupdate = result.getJSONArray("listupdate");
                                // A separate handler and writable database are used for the writes
                                // and closed after the loop; inside this block the local db and
                                // cursor names hide the fragment's fields.
                                DatabaseHandler databaseHandler = new DatabaseHandler(getActivity().getApplicationContext());
                                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                                // Clears every flag first, so after the loop only titles in this
                                // reply carry updatenotif = 1.
                                db.execSQL("UPDATE  favorit SET updatenotif = 0 WHERE updatenotif = 1 ");
                                for (int i = 0; i < listupdate.length(); i++) {
                                    JSONObject c = listupdate.getJSONObject(i);
                                    String updatedTitle = c.getString("title");
                                    // After the reset this matches any favorite with this title;
                                    // if the reply repeats a title, the second lookup finds
                                    // updatenotif = 1 and skips it, so each title is stamped once.
                                    Cursor cursor = db.rawQuery("SELECT * FROM favorit WHERE title = ? AND updatenotif = 0 ", new String[]{updatedTitle});
                                    if (cursor.moveToFirst()) {
                                        if (cursor.getString(cursor.getColumnIndex("title")) != null)
                                        {

                                            // Stamping lastupdatetime with the current time moves
                                            // these titles to the top of the update-time order;
                                            // with favorites A, B and C and only B in the reply, B
                                            // gets flag 1 and is listed first.
                                            db.execSQL("UPDATE  favorit SET updatenotif = 1 ,lastupdatetime = ? WHERE title = ?", new Object[]{getDateTime(), updatedTitle});
                                            Log.d("suscess","suckses bos");
                                        }
                                    }
                                    cursor.close();
                                }
                                db.close();
                                // Here cursor is the fragment's field again; it is closed and
                                // replaced by a fresh update-time query on the fragment's own
                                // database so starawal sees the new flags and order.
                                if (cursor != null) cursor.close();
                                cursor = FavoritFragment.this.db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
                                starawal();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {
                            // Without success equal to 1 the list is rebuilt from the existing
                            // cursor, leaving flags and order as they were.
                            starawal();
                        }
                    }
                }else{
                    // After a network or parse error the list is still rebuilt from the stored
                    // favorites.
                    starawal();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
