// Stand-in for Google Play services' GoogleSignInClient (not on this machine): sign-in gives the one local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent(context);
    }
}
