/*
 * Backs up the app's local SQLite database to Google Drive as soon as the activity is created,
 * using a chain of Drive API tasks built from the last signed-in Google account. The
 * createContents task supplies empty Drive contents. The continuation copies the database bytes
 * into those contents, attaches title and MIME metadata, and asks the Drive client for an
 * IntentSender for the create-file screen. On success that screen is started for result with
 * request code 2; on failure the error is logged and the activity finishes.
 */
package org.torbevan.komikindov7.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadDrive extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Used both to find the local database file and as the title of the file on Drive.
     */
    private static final String DATABASE_NAME = "torbevan.db";
    private static final String GOOGLE_DRIVE_FILE_NAME = "sqlite_db_backup";

    private GoogleApiClient api;
    private static final int DIALOG_ERROR_CODE = 100;
    private boolean mResolvingError = false;
    Context context;

    private DriveFile mfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both Drive clients are built from GoogleSignIn.getLastSignedInAccount, which returns
        // null when no account has signed in, so a prior sign-in is a precondition.
        final Task<DriveContents> mCreateContentsTask = Drive.getDriveResourceClient(this, GoogleSignIn.getLastSignedInAccount(this)).createContents();
        final DriveClient mDriveClient = Drive.getDriveClient(this, GoogleSignIn.getLastSignedInAccount(this));
        mCreateContentsTask.continueWithTask(new Continuation<DriveContents, Task<IntentSender>>() {
            @Override
            public Task<IntentSender> then(@NonNull Task<DriveContents> task) throws Exception {
                InputStream is = new FileInputStream(getDbPath());
                BufferedInputStream bs = new BufferedInputStream(is);
                // The file is copied in 8 KB chunks; for example, a 20,000-byte file is written as
                // 8192, 8192 and 3616 bytes, and the next read returns -1 and ends the loop.
                byte[] data = new byte[8192];
                int x = 0;

                DriveContents contents = task.getResult();
                OutputStream os = new BufferedOutputStream(contents.getOutputStream());
                try {
                    while ((x = bs.read(data)) > 0) {
                        os.write(data, 0, x);
                    }
                    // Flushing moves the bytes still held in the BufferedOutputStream into the
                    // Drive contents before those contents are passed to the create-file options.
                    os.flush();
                } finally {
                    bs.close();
                }

                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                        .setTitle(DATABASE_NAME)
                        .setMimeType("application/x-sqlite3")
                        .setStarred(true)
                        .build();

                CreateFileActivityOptions options = new CreateFileActivityOptions.Builder()
                        .setInitialDriveContents(contents)
                        .setInitialMetadata(changeSet)
                        .build();

                // The returned task becomes the chain's result. An exception thrown inside then,
                // such as FileNotFoundException when the database does not exist, fails the chain
                // and reaches the failure listener.
                return mDriveClient.newCreateFileActivityIntentSender(options);
            }
        }).addOnSuccessListener(this, new OnSuccessListener<IntentSender>() {
            @Override
            public void onSuccess(IntentSender intentSender) {
                try {
                    startIntentSenderForResult(intentSender, 2, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Unable to create file", e);
                    finish();
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Unable to create file", e);
                finish();
            }
        });
    }

    // Path of the local database file
    private File getDbPath() {
        // getDatabasePath resolves the name inside the app's private databases directory, where
        // SQLite databases opened by name are stored.
        return getDatabasePath(DATABASE_NAME);
    }

}
