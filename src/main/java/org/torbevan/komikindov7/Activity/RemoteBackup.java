/*
 * Backs up and restores the app's SQLite database file through Google Drive for a RestoreDB
 * activity. connectToDrive either starts sign-in or, once an account exists, builds the Drive
 * clients and branches to backup or restore. Backup copies the local database into new Drive
 * contents and hands them to Drive's create-file screen. Restore opens Drive's file picker and
 * waits for RestoreDB to complete mOpenItemTaskSource with the chosen id. It then streams that
 * file over the local database. Results of the launched screens arrive in the activity's
 * onActivityResult, so the activity and this class share request codes and the task source.
 */
package org.torbevan.komikindov7.Activity;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RemoteBackup {

    /**
     * File name used both to locate the local database and as the Drive title on backup; restore
     * writes the downloaded file under this same name.
     */
    public static final String DATABASE_NAME = "torbevan.db";

    private RestoreDB activity;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    /**
     * Static, so one client is built per process and reused by every RemoteBackup instance; its
     * connection callbacks stay bound to the activity that first built it.
     */
    private static GoogleApiClient mGoogleApiClient;

    /**
     * Pending picker result: created by pickItem and completed by RestoreDB.onActivityResult when
     * the opener screen returns OK with a drive id.
     */
    public TaskCompletionSource<DriveId> mOpenItemTaskSource;
    private static final String TAG = "Google Drive Activity";

    public RemoteBackup(RestoreDB mActivity){
        activity = mActivity;
    }

    /**
     * True backs up and false restores. With no previously signed-in account it only launches
     * sign-in and starts neither flow in this call.
     */
    public void connectToDrive(boolean backup){

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (signInAccount == null) {
            signIn();
        } else {
            // Both clients must be assigned before either flow runs, since backup and restore call
            // them right away.
            mDriveClient = Drive.getDriveClient(this.activity, signInAccount);
            mDriveResourceClient = Drive.getDriveResourceClient(this.activity, signInAccount);
            if (backup) {
                startDriveBackup();
            } else {
                startDriveRestore();
            }
        }
    }

    private void signIn() {
        Log.i(TAG, "Start sign in");
        GoogleSignInClient mGoogleSignInClient = buildGoogleSignInClient();
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(),
                RestoreDB.REQUEST_CODE_SIGN_IN);
    }

    private GoogleSignInClient buildGoogleSignInClient() {
        // Asks for email and the Drive file scope, which limits access to files this app creates
        // or the user opens with it.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        return GoogleSignIn.getClient(this.activity, signInOptions);
    }

    private void startDriveBackup() {
        if (mGoogleApiClient == null) {
            // Create the API client once; the activity receives the connection
            // callbacks and connection failures.
            mGoogleApiClient = new GoogleApiClient.Builder(this.activity)
                    .addApi(Drive.API)
                    .addScope(new Scope("https://www.googleapis.com/auth/drive.file"))
                    .addConnectionCallbacks(this.activity)
                    .addOnConnectionFailedListener(this.activity)
                    .build();
        }
        // connect() is started on each call without waiting; the Task-based chain below goes
        // through mDriveResourceClient and does not wait on this connection.
        mGoogleApiClient.connect();
        Task<DriveContents> createContentsTask = mDriveResourceClient.createContents();
        // Chain: create empty contents, then fill them and launch the create-file screen. Success
        // here means the screen was launched, not that the file was saved, and it finishes the
        // activity. An exception thrown in createFileIntentSender fails the chain and reaches the
        // logging failure listener.
        createContentsTask
                .continueWithTask(task -> createFileIntentSender(task.getResult()))
                .addOnSuccessListener(new OnSuccessListener<Void>(){
            @Override
            public void onSuccess(Void arr) {
                activity.finish();
            } })
                .addOnFailureListener(e -> Log.w(TAG, "Failed to create new contents.", e));
    }

    /**
     * Copies the local database into the given contents, tags them with a title and the SQLite
     * MIME type, and launches Drive's create-file screen under REQUEST_CODE_CREATION; the returned
     * task completes once that screen is launched.
     */
    private Task<Void> createFileIntentSender(DriveContents driveContents) {

        String path = activity.getDatabasePath(DATABASE_NAME).toString();
        try {
            File file = new File(path);
            // An IOException, including a missing database file, is rethrown unchecked so the
            // chain fails and the create-file screen is never launched.
            FileInputStream fis = new FileInputStream(file);
            OutputStream outputStream = driveContents.getOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            // Copies in 1024-byte chunks until read returns -1; e.g. a 2500-byte file is written
            // as 1024, 1024 and 452 bytes.
            while ((len = fis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        MetadataChangeSet changeSet =
                new MetadataChangeSet.Builder()
                        .setTitle(DATABASE_NAME)
                        .setMimeType("application/x-sqlite3")
                        .build();
        CreateFileActivityOptions createOptions =
                new CreateFileActivityOptions.Builder()
                        .setInitialMetadata(changeSet)
                        .setInitialDriveContents(driveContents)
                        .build();
        return mDriveClient
                .newCreateFileActivityIntentSender(createOptions)
                .continueWith(
                                task -> {
                                    activity.startIntentSenderForResult(task.getResult(), RestoreDB.REQUEST_CODE_CREATION, null, 0, 0, 0);

                                    return null;
                                });
    }

    /*
     * Restore
     * 1. pick file
     * 2. retrieve content
     * 3. replace in local
     * */
    private void startDriveRestore() {
        // Builds the shared client the same way as startDriveBackup; retrieveContents passes it to
        // driveFile.open.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this.activity)
                    .addApi(Drive.API)
                    .addScope(new Scope("https://www.googleapis.com/auth/drive.file"))
                    .addConnectionCallbacks(this.activity)
                    .addOnConnectionFailedListener(this.activity)
                    .build();
        }
        mGoogleApiClient.connect();
        // The pick task completes only when RestoreDB delivers the chosen id; listeners are scoped
        // to the activity, so they are removed if it stops first.
        pickFile()
                .addOnSuccessListener(activity, driveId -> retrieveContents(driveId.asDriveFile()))
                .addOnFailureListener(activity, e -> {
                    Log.e(TAG, "No file selected", e);
                });
    }

    /**
     * Reads the chosen Drive file through the callback-based API on mGoogleApiClient and replaces
     * the local database with its bytes; each error path shows an Import DB error toast and
     * finishes the activity.
     */
    private void retrieveContents(DriveFile driveFile) {
        String path = activity.getDatabasePath(DATABASE_NAME).toString();
        mDriveResourceClient
                .openFile(driveFile, DriveFile.MODE_READ_ONLY);
        PendingResult<DriveApi.DriveContentsResult> openTask = driveFile.open(mGoogleApiClient,
                DriveFile.MODE_READ_ONLY, null);
        openTask.setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult result) {
                if (!result.getStatus().isSuccess()) {
                    Log.i(TAG, "Failed to create new contents.");
                    Toast toast=Toast.makeText(activity,"Import DB error", Toast.LENGTH_LONG);
                    toast.show();
                    activity.finish();
                    return;
                }
                Log.i(TAG, "New contents created.");
                DriveContents driveContents = result.getDriveContents();
                InputStream inputStream = driveContents.getInputStream();
                // Only the parent directory is taken from this path, so the target is the
                // databases directory joined with DATABASE_NAME.
                String dbDir = activity.getDatabasePath("oldDbName.db").getParent();
                Log.i(TAG, "dbDir = " + dbDir);
                File f = new File(dbDir + "/" + DATABASE_NAME);
                // An existing database is deleted before the download is written in its place.
                if(f.exists()) {
                    Log.i(TAG, "newDbName.db EXISTS");
                    if (f.delete()) {
                        Log.i(TAG, "newDbName.db DELETING old file....");
                    } else
                    {
                        Log.i(TAG, "newDbName.db Something went wrong with deleting");
                        Toast toast=Toast.makeText(activity,"Import DB error", Toast.LENGTH_LONG);
                        toast.show();
                        activity.finish();
                    }
                }
                OutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(f);
                    try {
                        try {
                            // Streams in 4096-byte chunks until end of stream; the inner finally
                            // closes the output even when a write throws.
                            byte[] buf = new byte[4096];
                            int c;
                            while ((c = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, c);
                            }
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast=Toast.makeText(activity,"Import DB error", Toast.LENGTH_LONG);
                        toast.show();
                        activity.finish();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast toast=Toast.makeText(activity,"Import DB error", Toast.LENGTH_LONG);
                    toast.show();
                    activity.finish();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast toast=Toast.makeText(activity,"Import DB error", Toast.LENGTH_LONG);
                        toast.show();
                        activity.finish();
                    }
                }
            }

        });
        activity.finish();
    }

    /**
     * Creates a fresh task source for this pick and launches Drive's open-file screen under
     * REQUEST_CODE_OPENING. The launch task's own result is discarded, so the returned task
     * resolves only when RestoreDB completes the source.
     */
    private Task<DriveId> pickItem(OpenFileActivityOptions openOptions) {
        mOpenItemTaskSource = new TaskCompletionSource<>();
        mDriveClient
                .newOpenFileActivityIntentSender(openOptions)
                .continueWith(
                                task -> {
                                    activity.startIntentSenderForResult(
                                            task.getResult(), RestoreDB.REQUEST_CODE_OPENING, null, 0, 0, 0);
                                    return null;
                                });
        return mOpenItemTaskSource.getTask();
    }

    /**
     * Limits the picker to files of the SQLite MIME type that backup writes.
     */
    private Task<DriveId> pickFile() {
        OpenFileActivityOptions openOptions =
                new OpenFileActivityOptions.Builder()
                        .setSelectionFilter(Filters.eq(SearchableField.MIME_TYPE, "application/x-sqlite3"))
                        .setActivityTitle("Select DB File")
                        .build();
        return pickItem(openOptions);
    }

}
