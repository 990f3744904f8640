// Stand-in for Google Drive's OpenFileActivityOptions (not on this machine): what the open-file screen lists.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

public class OpenFileActivityOptions {

    // The extra of the create-file and open-file screens' result Intent that holds the file's DriveId.
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    final String activityTitle;
    final Filter filter;

    private OpenFileActivityOptions(String activityTitle, Filter filter) {
        this.activityTitle = activityTitle;
        this.filter = filter;
    }

    public static class Builder {

        private String activityTitle;
        private Filter filter;

        public Builder setSelectionFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(activityTitle, filter);
        }
    }
}
