// Stand-in for Google Drive's CreateFileActivityOptions (not on this machine): what DriveClient stores.
package com.google.android.gms.drive;

public class CreateFileActivityOptions {

    final MetadataChangeSet metadata;
    final DriveContents contents;

    private CreateFileActivityOptions(MetadataChangeSet metadata, DriveContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    /**
     * Lacks Drive's setActivityTitle and setActivityStartFolder.
     */
    public static class Builder {

        private MetadataChangeSet metadata;
        private DriveContents contents;

        public Builder setInitialMetadata(MetadataChangeSet metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setInitialDriveContents(DriveContents contents) {
            this.contents = contents;
            return this;
        }

        public CreateFileActivityOptions build() {
            return new CreateFileActivityOptions(metadata, contents);
        }
    }
}
