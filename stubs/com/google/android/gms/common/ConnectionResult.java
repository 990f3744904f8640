// Stand-in for Google Play services' ConnectionResult (not on this machine): the stand-in never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
