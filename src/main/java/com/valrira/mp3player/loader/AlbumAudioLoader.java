/*
 * Reads every album row from the external MediaStore on the loader's background thread and turns
 * each row into an AlbumAudioContent with its id, title, artist, track count and art path. A null
 * cursor gives an empty list, and a cursor with no rows gives an empty ArrayList.
 */
package com.valrira.mp3player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.model.AlbumAudioContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AlbumAudioLoader extends BaseAsyncTaskLoader<Collection<AlbumAudioContent>> {


    public AlbumAudioLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Collection<AlbumAudioContent> loadInBackground() {
        // A null projection, selection and sort order ask for all columns of all albums, in the
        // provider's default order.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        Collection<AlbumAudioContent> listAlbumAudioContent = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                AlbumAudioContent albumAudioContent = new AlbumAudioContent();
                String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                String art = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                // Column indexes are looked up again on each row, and each value is read by column
                // name, so the order of the columns does not matter.
                int numberOfSongs = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));

                // Adding a album data to temp variable.
                albumAudioContent.setAlbumId(albumId);
                albumAudioContent.setTitle(album);
                albumAudioContent.setArtist(artist);
                albumAudioContent.setNumberOfSongs(numberOfSongs);
                albumAudioContent.setArt_uri(art);

                // Adding music-data to list.
                listAlbumAudioContent.add(albumAudioContent);
            } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }

        return listAlbumAudioContent;
    }


}
