/*
 * Keeps a Context and offers a recursive byte count over a file tree.
 */
package app.update;

import android.content.Context;

import java.io.File;

public final class FileSizeCalculator {

    public final Context context;

    public static long directorySize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read, so such a directory counts as
        // 0 bytes, as an empty one does.
        if (files != null) {
            for (File child : files) {
                size += directorySize(child);
            }
        }
        return size;
    }

    public FileSizeCalculator(Context context) {
        this.context = context;
    }

}
