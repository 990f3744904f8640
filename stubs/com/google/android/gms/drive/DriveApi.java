// Stand-in for Google Drive's DriveApi (not on this machine).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public interface DriveApi {

    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }
}
