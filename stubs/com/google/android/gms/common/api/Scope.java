// Stand-in for Google Play services' Scope (not on this machine): the local account may do everything.
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String scopeUri) {
    }
}
