package com.valrira.mp3player.widget.provider;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage roots to walk when hiding or revealing media folders.
 */
public class Provider {

    /**
     * The primary external storage root, then the root of each other mounted volume (a removable
     * card, for example). A volume's root is found from the app's own folder on it,
     * "/storage/XXXX-XXXX/Android/data/<package>/files", by cutting at "/Android/".
     */
    public static ArrayList<File> getDirectoriesToSearch(Context context) {
        ArrayList<File> directories = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        directories.add(primary);

        for (File appDir : context.getExternalFilesDirs(null)) {
            // An entry is null while its volume is not mounted.
            if (appDir == null) {
                continue;
            }
            String path = appDir.getAbsolutePath();
            int index = path.indexOf("/Android/");
            if (index <= 0) {
                continue;
            }
            File root = new File(path.substring(0, index));
            if (!root.getAbsolutePath().equals(primary.getAbsolutePath())) {
                directories.add(root);
            }
        }
        return directories;
    }
}
