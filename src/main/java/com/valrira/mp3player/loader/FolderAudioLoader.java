/*
 * Lists each distinct folder that holds audio known to the external MediaStore. It walks every
 * audio row and keeps only the first row seen for each folder. Each result carries the folder's
 * name and absolute path, and its bucket id is set to 0.
 */
package com.valrira.mp3player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.model.FolderAudioContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

public class FolderAudioLoader extends BaseAsyncTaskLoader<Collection<FolderAudioContent>> {


    public FolderAudioLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Collection<FolderAudioContent> loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        ArrayList<String> folderDisplayName = new ArrayList<String>();
        Collection<FolderAudioContent> listFolder = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    FolderAudioContent folderAudioContent = new FolderAudioContent();
                    String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    // getParent gives the directory part of DATA, so /sdcard/Music/a.mp3 gives
                    // /sdcard/Music, and its last segment, Music, becomes the folder name.
                    // requireNonNull throws if DATA has no parent.
                    String folder = Objects.requireNonNull(new File(fullPath).getParent());
                    File folder_file = new File(folder);
                    String folderName = folder_file.getName();
                    String folderPath = folder_file.getAbsolutePath();
                    int bucket_id = 0;
                    String displayName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    // The duplicate key is DATA with the display name removed: /sdcard/Music/a.mp3
                    // with a.mp3 gives /sdcard/Music/, so a second track in that folder matches
                    // the key and is skipped.
                    String folderDisplay = fullPath.replace(displayName, "");

                    // Not add duplicate data
                    if (!folderDisplayName.contains(folderDisplay)) {
                        folderDisplayName.add(folderDisplay);

                        folderAudioContent.setFolderPath(folderPath);
                        folderAudioContent.setFolderName(folderName);
                        folderAudioContent.setBucket_id(bucket_id);

                        // Adding music-data to list.
                        listFolder.add(folderAudioContent);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return listFolder;
    }


}
