// Stand-in for Google Play services' GoogleSignInAccount (not on this machine): the one local account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }

    public String getDisplayName() {
        return "Pembaca";
    }
}
