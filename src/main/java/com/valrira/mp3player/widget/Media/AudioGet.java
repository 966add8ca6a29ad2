package com.valrira.mp3player.widget.Media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;

/**
 * Audio queries on the MediaStore. Rows become "audio" Combinations built the same way as the
 * loaders build them (MusicLoader, MusicFormFolderLoader).
 */
public class AudioGet {

    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    private final String[] projection = new String[]{
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION
    };

    private final Context context;

    public AudioGet(Context context) {
        this.context = context;
    }

    /**
     * Every audio row of the given collection, sorted by title ignoring case.
     */
    public ArrayList<Combination> getAllAudioContents(Uri contentLocation) {
        Cursor query = context.getContentResolver().query(contentLocation, projection, null, null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        return readCombinations(query);
    }

    /**
     * The tracks of a folder, matched as the folder screen (MusicFormFolderLoader) matches them:
     * every row whose DATA contains the folder path, so files in subfolders count too.
     */
    public ArrayList<Combination> getAudioFromFolder(Uri contentLocation, String folderPath) {
        String selection = MediaStore.Audio.Media.DATA + " like ? ";
        Cursor query = context.getContentResolver().query(contentLocation, projection, selection, new String[]{"%" + folderPath + "%"}, null);
        return readCombinations(query);
    }

    /**
     * Number of tracks the folder screen lists for this folder path.
     */
    public int getSizeFolder(String folderPath) {
        String selection = MediaStore.Audio.Media.DATA + " like ? ";
        Cursor query = context.getContentResolver().query(externalContentUri, new String[]{MediaStore.Audio.Media._ID}, selection, new String[]{"%" + folderPath + "%"}, null);
        if (query == null) {
            return 0;
        }
        try {
            return query.getCount();
        } finally {
            query.close();
        }
    }

    /**
     * A null cursor gives an empty list. The cursor is closed when done.
     */
    private ArrayList<Combination> readCombinations(Cursor query) {
        ArrayList<Combination> combinations = new ArrayList<>();
        if (query == null) {
            return combinations;
        }
        try {
            if (query.moveToFirst()) {
                int id = query.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = query.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int col_displayName = query.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int col_artist = query.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int col_duration = query.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int albumId = query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int fileLocation = query.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added = query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
                do {
                    long l = query.getLong(albumId);
                    Combination combination = new Combination();
                    combination.setType("audio");
                    combination.setComniName(query.getString(col_displayName));
                    combination.setTitle(query.getString(titleColumn));
                    combination.setArt_uri(String.valueOf(ContentUris.withAppendedId(albumArtUri, l)));
                    combination.setCombiDuration(query.getLong(col_duration));
                    // A null or empty artist is stored as "Unknown".
                    if (!TextUtils.isEmpty(query.getString(col_artist))) {
                        combination.setArtist(query.getString(col_artist));
                    } else {
                        combination.setArtist("Unknown");
                    }
                    combination.setFilePath(query.getString(fileLocation));
                    combination.setDate_added(query.getLong(date_added));
                    combination.setCombiID(query.getLong(id));
                    combinations.add(combination);
                } while (query.moveToNext());
            }
        } finally {
            query.close();
        }
        return combinations;
    }
}
