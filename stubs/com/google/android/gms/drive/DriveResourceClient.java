// Stand-in for Google Drive's DriveResourceClient (not on this machine): works on the local Drive (see Drive).
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;

public class DriveResourceClient {

    DriveResourceClient() {
    }

    public Task<DriveContents> createContents() {
        return Drive.done(new DriveContents(null), null);
    }

    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        if (!file.contentsFile().exists()) {
            return Drive.done(null, new FileNotFoundException(file.contentsFile().getPath()));
        }
        return Drive.done(new DriveContents(file.contentsFile()), null);
    }
}
