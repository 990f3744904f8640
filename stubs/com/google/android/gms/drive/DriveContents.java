// Stand-in for Google Drive's DriveContents (not on this machine): the bytes of a new file, or of a stored one.
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

    private final File file;
    final ByteArrayOutputStream written = new ByteArrayOutputStream();

    // file: the stored file's bytes, or null for the contents of a new file.
    DriveContents(File file) {
        this.file = file;
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
