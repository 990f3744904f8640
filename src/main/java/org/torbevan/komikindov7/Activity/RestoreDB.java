/*
 * Activity that signs the user into Google with Drive file access and then runs a database backup
 * or restore through RemoteBackup. onCreate launches sign-in. onActivityResult picks the flow from
 * the status intent extra once an account returns, and later forwards the Drive picker's chosen
 * file id to RemoteBackup. The connection callbacks are implemented but empty.
 */
package org.torbevan.komikindov7.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.torbevan.komikindov7.R;

public class RestoreDB extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final int SIGN_IN = 4;

    /**
     * Auto-managed through enableAutoManage, so it connects and disconnects with this activity's
     * lifecycle.
     */
    private static GoogleApiClient googleApiClient;
    private GoogleSignInOptions gso;
    private static final String TAG = "RestoreTag";
    private static final int REQUEST_CODE_SUCCESS = 0;

    private RestoreDB activity;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;



    public TaskCompletionSource<DriveId> mOpenItemTaskSource;

    private static final int REQUEST_CODE_OPENER = 1;
    private static final int REQUEST_CODE_RESOLUTION = 3;

    /**
     * RemoteBackup launches its screens with these public codes; only REQUEST_CODE_OPENING is
     * matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SIGN_IN = 0;
    public static final int REQUEST_CODE_CREATION = 2;
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    public static final int REQUEST_CODE_OPENING = 1;

    private RemoteBackup remoteBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Client id 1 is passed to enableAutoManage, which also routes unresolved connection
        // failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 1, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), SIGN_IN);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of sign-in
        if (requestCode == SIGN_IN) {
            // getResult(ApiException.class) throws when sign-in failed or was cancelled, and the
            // catch below finishes the activity.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d("lol", "banget");

                remoteBackup = new RemoteBackup(this);
                // Backup unless the extra is exactly restore: a missing extra gives null, equals
                // returns false, and the negation selects backup.
                remoteBackup.connectToDrive(!"restore".equals(getIntent().getStringExtra("status")));
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "Google sign in failed", e);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OPENING && resultCode == RESULT_OK) {
            // Completes the task pickItem returned, which triggers retrieveContents; remoteBackup
            // is assigned only by a successful sign-in result.
            remoteBackup.mOpenItemTaskSource.setResult(data.getParcelableExtra(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID));
        }
    }
}
