/*
 * Reads every artist row from the external MediaStore and builds one ArtistsAudioContent per row,
 * holding its id, name, track count and album count. The list keeps the cursor's row order, and a
 * null cursor yields an empty list.
 */
package com.valrira.mp3player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.model.ArtistsAudioContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ArtistsAudioLoader extends BaseAsyncTaskLoader<Collection<ArtistsAudioContent>> {


    public ArtistsAudioLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Collection<ArtistsAudioContent> loadInBackground() {
        // All columns and all rows are requested, with no filter and the provider's default sort.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        Collection<ArtistsAudioContent> listArtistsAudioContent = new ArrayList<>();

        try {
            // moveToFirst is false for an empty result, which skips the do-while and returns the
            // empty ArrayList.
            if (cursor.moveToFirst()) {

                do {
                    ArtistsAudioContent artistsAudioContent = new ArtistsAudioContent();
                    String artist_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                    String artists = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                    // The track count is stored through setNumberOfSongs and the album count
                    // through setNumberOfAlbum; both are read as ints.
                    int number_of_songs = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
                    int number_of_album = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));

                    // Adding a artists data to temp variable.
                    artistsAudioContent.setArtistsId(artist_id);
                    artistsAudioContent.setArtist(artists);
                    artistsAudioContent.setNumberOfSongs(number_of_songs);
                    artistsAudioContent.setNumberOfAlbum(number_of_album);

                    // Adding music-data to list.
                    listArtistsAudioContent.add(artistsAudioContent);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor whether the loop finishes or a read throws.
            cursor.close();
        }

        return listArtistsAudioContent;
    }


}
