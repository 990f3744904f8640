// Stand-in for Google Drive's DriveClient (not on this machine): its screens are PlayServicesActivity.
// Creating a file stores it in the local Drive at once; the screen then hands back its DriveId.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class DriveClient {

    private final Context context;

    DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        DriveId driveId;
        try {
            // The file is written to the local Drive at once, before any screen is shown, unlike
            // the Drive API, where the file is created only when the user confirms in the
            // create-file screen.
            driveId = Drive.store(context, options.metadata, options.contents.written.toByteArray());
        } catch (IOException e) {
            return Drive.done(null, e);
        }
        Intent intent = new Intent(context, PlayServicesActivity.class)
                .setAction(PlayServicesActivity.ACTION_CREATE_FILE)
                .putExtra(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID, driveId);
        return Drive.done(intentSender(intent), null);
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        Intent intent = new Intent(context, PlayServicesActivity.class)
                .setAction(PlayServicesActivity.ACTION_OPEN_FILE)
                .putExtra(PlayServicesActivity.EXTRA_TITLE, options.activityTitle);
        if (options.filter != null) {
            intent.putExtra(PlayServicesActivity.EXTRA_FILTER_FIELD, options.filter.field)
                    .putExtra(PlayServicesActivity.EXTRA_FILTER_VALUE, options.filter.value);
        }
        return Drive.done(intentSender(intent), null);
    }

    private IntentSender intentSender(Intent intent) {
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
