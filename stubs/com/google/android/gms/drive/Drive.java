// Stand-in for Google Drive in Google Play services (not on this machine): a small working Drive kept on this
// machine. Each file is a numbered folder in getFolder() holding its "title", "mimeType" and "contents".
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Drive {

    public static final Api<Void> API = new Api<>("Drive.API");

    /**
     * The account is ignored, so every account sees the same files under getFolder(), unlike Play
     * services, where the clients work on that account's own Drive.
     */
    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(context);
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }

    public static File getFolder(Context context) {
        return new File(context.getFilesDir(), "drive");
    }

    // The stored files matching the filter (null: all), oldest first.
    public static List<DriveId> list(Context context, Filter filter) {
        List<DriveId> files = new ArrayList<>();
        for (int n = 1; new File(getFolder(context), String.valueOf(n)).exists(); n++) {
            File dir = new File(getFolder(context), String.valueOf(n));
            if (filter == null || filter.value.equals(read(new File(dir, filter.field)))) {
                files.add(new DriveId(dir));
            }
        }
        return files;
    }

    static DriveId store(Context context, MetadataChangeSet metadata, byte[] contents) throws IOException {
        int n = 1;
        while (new File(getFolder(context), String.valueOf(n)).exists()) {
            n++;
        }
        File dir = new File(getFolder(context), String.valueOf(n));
        dir.mkdirs();
        Files.write(new File(dir, "title").toPath(), text(metadata.title));
        Files.write(new File(dir, "mimeType").toPath(), text(metadata.mimeType));
        Files.write(new File(dir, "contents").toPath(), contents);
        return new DriveId(dir);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] text(String value) {
        return (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    }

    static <T> Task<T> done(T result, Exception exception) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (exception == null) {
            source.setResult(result);
        } else {
            source.setException(exception);
        }
        return source.getTask();
    }
}
