// Stand-in for Google Drive's SearchableField (not on this machine): names a field the local Drive keeps (see Drive).
package com.google.android.gms.drive.query;

public class SearchableField {

    public static final String MIME_TYPE = "mimeType";
}
