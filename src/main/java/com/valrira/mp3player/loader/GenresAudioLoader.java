/*
 * Lists the genres in the external MediaStore that have at least one member track, with each
 * genre's id, name and member count. For every genre row it runs a second query on that genre's
 * members and counts the returned rows, so one load makes one query per genre plus the first one.
 */
package com.valrira.mp3player.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.model.GenresAudioContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class GenresAudioLoader extends BaseAsyncTaskLoader<Collection<GenresAudioContent>> {


    public GenresAudioLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Collection<GenresAudioContent> loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        Collection<GenresAudioContent> listGenresAudioContent = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    int numberOfSongs = 0;
                    GenresAudioContent genresAudioContent = new GenresAudioContent();
                    String genres_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                    // The genre id is read as a string and parsed back to a long to build the
                    // members URI; a non-numeric id throws NumberFormatException.
                    Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genres_id));
                    Cursor membersCursor = getContext().getContentResolver().query(uri, null, null, null, null);
                    numberOfSongs = membersCursor.getCount();
                    // The count is taken before the members cursor is closed; only the row count
                    // is used, not the member rows themselves.
                    membersCursor.close();

                    // Genres with zero members are left out, so an empty genre never reaches the
                    // list.
                    if (numberOfSongs > 0) {

                        // Adding a genres data to temp variable.
                        genresAudioContent.setGenresId(genres_id);
                        genresAudioContent.setName(name);
                        genresAudioContent.setNumberOfSong(numberOfSongs);

                        // Adding music-data to list.
                        listGenresAudioContent.add(genresAudioContent);
                    }
                } while (cursor.moveToNext());

            }
        } finally {
            cursor.close();
        }

        return listGenresAudioContent;
    }


}
