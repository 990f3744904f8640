// Stand-in for the screens of Google Play services (not on this machine): sign-in with the one local account,
// and Google Drive's create-file and open-file screens over the local Drive (see drive.Drive).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;

import java.util.ArrayList;
import java.util.List;

public class PlayServicesActivity extends Activity {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String ACTION_CREATE_FILE = "com.google.android.gms.drive.CREATE_FILE";
    public static final String ACTION_OPEN_FILE = "com.google.android.gms.drive.OPEN_FILE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FILTER_FIELD = "filter_field";
    public static final String EXTRA_FILTER_VALUE = "filter_value";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!ACTION_OPEN_FILE.equals(intent.getAction())) {
            // Signing in and saving a new file ask nothing here: confirm at once (a new file's DriveId goes back too).
            setResult(RESULT_OK, new Intent().putExtras(intent));
            finish();
            return;
        }
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        String field = intent.getStringExtra(EXTRA_FILTER_FIELD);
        final List<DriveId> files = Drive.list(this,
                field == null ? null : Filters.eq(field, intent.getStringExtra(EXTRA_FILTER_VALUE)));
        List<String> titles = new ArrayList<>();
        for (DriveId file : files) {
            titles.add(file.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID, files.get(position)));
            finish();
        });
        setContentView(list);
    }
}
