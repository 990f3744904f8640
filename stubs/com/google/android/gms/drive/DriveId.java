// Stand-in for Google Drive's DriveId (not on this machine): names one file of the local Drive (see Drive).
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class DriveId implements Parcelable {

    final File dir;

    DriveId(File dir) {
        this.dir = dir;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    public String getTitle() {
        return Drive.read(new File(dir, "title"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes a local folder path, unlike the Drive API's DriveId, which names a Drive
        // resource.
        out.writeString(dir.getPath());
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(new File(in.readString()));
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
