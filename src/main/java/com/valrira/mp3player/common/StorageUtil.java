/*
 * Finds the root directories of secondary storage volumes. It cuts each app-specific external
 * files directory back to its volume root and drops the primary volume.
 */
package com.valrira.mp3player.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {
    public static File[] getRemovableStorageRoots(Context context) {
        File[] paths = context.getExternalFilesDirs("external");
        List<File> removables = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                String path = paths[i].getPath();
                // Cutting at the last "/Android/data/" turns
                // "/storage/1234-ABCD/Android/data/pkg/files/external" into "/storage/1234-ABCD";
                // paths without that marker, or starting with it, are skipped.
                int index = path.lastIndexOf("/Android/data/");
                if (index > 0) {
                    path = path.substring(0, index);
                    if (!path.equals(Environment.getExternalStorageDirectory().getPath())) { //excluding default/emulated storage
                        removables.add(new File(path));
                    }
                }
            }
        }
        File[] array = new File[removables.size()];
        removables.toArray(array);
        return array;
    }

}
