// Stand-in for Google Play services' Api (not on this machine): names an API a GoogleApiClient is built with; O is its options.
package com.google.android.gms.common.api;

public class Api<O> {

    public Api(String name) {
    }
}
