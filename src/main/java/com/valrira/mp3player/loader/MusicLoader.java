/*
 * Loads every MediaStore track flagged as music, sorted by title without regard to case, and turns
 * each row into a Combination of type audio. Each one holds the display name, title, album art
 * URI, duration, artist, album, file path, date added and media id. A null cursor gives an empty
 * list, and the cursor is closed before the list is returned.
 */
package com.valrira.mp3player.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MusicLoader extends BaseAsyncTaskLoader<Collection<Combination>> {

    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private Context context;

    public MusicLoader(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Nullable
    @Override
    public Collection<Combination> loadInBackground() {
        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM};

        // The selection is_music=1 drops rows not flagged as music. LOWER(title) ASC sorts apple
        // before Banana, which a plain ascending sort by byte value would reverse.
        Cursor query = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music=1", null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        if (query == null) {
            return Collections.emptyList();
        }

        List<Combination> playlistModelList = new ArrayList<>();

        try {
            if (query.moveToFirst()) {
                // Indexes are looked up once, after the first row exists, and are reused on each
                // row.
                int idColumn = query.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = query.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int col_displayName = query.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int col_artist = query.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int col_album = query.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int col_duration = query.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int albumIdColumn = query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int fileLocationColumn = query.getColumnIndex(MediaStore.Audio.Media.DATA);
                int dateAddedColumn = query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
                do {
                    // get the album art
                    long albumId = query.getLong(albumIdColumn);
                    Combination combination = new Combination();

                    combination.setType("audio");
                    combination.setComniName(query.getString(col_displayName));
                    combination.setTitle(query.getString(titleColumn));
                    combination.setArt_uri(String.valueOf(ContentUris.withAppendedId(albumArtUri, albumId)));
                    combination.setCombiDuration(query.getLong(col_duration));
                    // A null or empty artist is replaced by Unknown, so every result has a
                    // non-empty artist; the artist column is read twice when it has a value.
                    if (!TextUtils.isEmpty(query.getString(col_artist))) {
                        combination.setArtist(query.getString(col_artist));
                    } else {
                        combination.setArtist("Unknown");
                    }
                    // Album is copied as read, so it can be null where an artist would have been
                    // replaced.
                    combination.setAlbum(query.getString(col_album));
                    combination.setFilePath(query.getString(fileLocationColumn));
                    combination.setDate_added(query.getLong(dateAddedColumn));
                    combination.setCombiID(query.getLong(idColumn));
                    playlistModelList.add(combination);
                } while (query.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            query.close();
        }
        context.getExternalCacheDir();

        return playlistModelList;
    }
}
