// Stand-in for Google Play services' GoogleSignIn (not on this machine): signing in gives the one local account,
// which stays signed in for the rest of the process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignIn {

    private static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    // The result Intent of the sign-in screen: null when the user backed out of it.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new ApiException(new Status(Status.SIGN_IN_CANCELLED)));
        } else {
            signedIn = new GoogleSignInAccount();
            source.setResult(signedIn);
        }
        return source.getTask();
    }

    static Intent signInIntent(Context context) {
        return new Intent(context, PlayServicesActivity.class).setAction(PlayServicesActivity.ACTION_SIGN_IN);
    }
}
