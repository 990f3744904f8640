// Stand-in for Google Drive's query Filter (not on this machine): a field of the local Drive equal to a value.
package com.google.android.gms.drive.query;

public class Filter {

    public final String field;
    public final String value;

    Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
