// Stand-in for Google Play services' GoogleSignInApi (not on this machine): sign-in gives the one local account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return GoogleSignIn.signInIntent(client.getContext());
    }
}
