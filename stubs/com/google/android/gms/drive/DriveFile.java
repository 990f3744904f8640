// Stand-in for Google Drive's DriveFile (not on this machine): one file of the local Drive (see Drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveFile {

    public static final int MODE_READ_ONLY = 268435456;

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    File contentsFile() {
        return new File(driveId.dir, "contents");
    }

    /**
     * The mode and the progress listener are ignored here, while the Drive API reports download
     * progress through the listener.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                            DownloadProgressListener listener) {
        final Status status = new Status(contentsFile().exists() ? Status.SUCCESS : Status.ERROR);
        final DriveContents contents = new DriveContents(contentsFile());
        return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public DriveContents getDriveContents() {
                return contents;
            }
        });
    }
}
