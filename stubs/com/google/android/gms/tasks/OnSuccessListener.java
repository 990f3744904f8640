// Stand-in for Google Play services' OnSuccessListener (not on this machine).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
