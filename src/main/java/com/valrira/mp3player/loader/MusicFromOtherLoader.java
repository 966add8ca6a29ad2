/*
 * Loads the audio tracks of one album, artist or genre from the external MediaStore as Combination
 * objects. typeFrom chooses the mode, and path holds the album, artist or genre id. Album and
 * artist modes filter the media query by that id, while genres mode reads every track and keeps
 * those whose genre lookup matches. Each track also gets a genre name and id from its own genre
 * query, so a load runs one extra query per track. Any other typeFrom leaves the cursor null and
 * gives an empty list.
 */
package com.valrira.mp3player.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MusicFromOtherLoader extends BaseAsyncTaskLoader<Collection<Combination>> {

    private final String path;
    /**
     * Compared with equals against album, artists and genres; a null typeFrom throws
     * NullPointerException at the first comparison.
     */
    private String typeFrom;

    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    public MusicFromOtherLoader(@NonNull Context context, String path, String typeFrom) {
        super(context);
        this.path = path;
        this.typeFrom = typeFrom;
    }

    @Nullable
    @Override
    public Collection<Combination> loadInBackground() {

        // Writes the path and the mode to the error log on every load.
        Log.e("loader_albumx", path + "|" + typeFrom);

        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM
        };
        Cursor query = null;
        if (typeFrom.equals("album")) {
            // path is passed as a selection argument, so typeFrom album with path 7 gives the
            // selection album_id = ? with the argument 7, which keeps only the tracks of album 7.
            query = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.ALBUM_ID + " = ? ", new String[]{path}, null);
        } else if (typeFrom.equals("artists")) {
            query = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.ARTIST_ID + " = ? ", new String[]{path}, null);

        } else if (typeFrom.equals("genres")) {
            // This four-argument query passes no projection, query arguments or cancellation
            // signal, so it returns all columns of every audio row; the genre filter is applied
            // per row further down.
            query = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null);

        }
        if (query == null) {
            return Collections.emptyList();
        }

        List<Combination> playlistModelList = new ArrayList();
        try {
            if (query.moveToFirst()) {
                int idColumn = query.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = query.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int col_displayName = query.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int col_artist = query.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int col_album = query.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int col_duration = query.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int albumIdColumn = query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int fileLocationColumn = query.getColumnIndex(MediaStore.Audio.Media.DATA);
                // Indexes are found once after moveToFirst; in genres mode they come from the full
                // column set, in the other modes from the projection.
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
                    combination.setArtist(query.getString(col_artist));
                    combination.setAlbum(query.getString(col_album));
                    combination.setFilePath(query.getString(fileLocationColumn));
                    combination.setDate_added(query.getLong(dateAddedColumn));
                    // The same _ID read for CombiID is read again below to build the genre URI.
                    combination.setCombiID(query.getLong(idColumn));

                    String[] genreProjection = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID};
                    // Each track's genres come from a query on the genre URI for its _ID, which
                    // returns NAME and _ID for every genre the track belongs to.
                    Uri genresUri = MediaStore.Audio.Genres.getContentUriForAudioId("external", query.getInt(query
                            .getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                    Cursor cursor = getContext().getContentResolver().query(genresUri, genreProjection, null, null, null);
                    int nameColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                    String genre;
                    String id_genre;
                    // For a track in several genres, the loop stops at the genre whose ID is path,
                    // else leaves the last genre row's name and ID. A track with no genre gets
                    // empty strings.
                    if (cursor.moveToFirst()) {
                        do {
                            id_genre = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID));
                            genre = cursor.getString(nameColumn);
                            // Logs the title and genre at debug level for every genre row visited.
                            Log.d("Genre Debug ", query.getString(query
                                    .getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)) + " " + genre);
                        } while (!id_genre.equals(path) && cursor.moveToNext());
                    }else {
                        genre = "";
                        id_genre = "";
                    }
                    combination.setGenreName(genre);
                    combination.setGenreId(id_genre);
                    // In genres mode, a track is kept only when that genre ID equals path as a
                    // string. Every other mode keeps every row.
                    if (typeFrom.equals("genres")) {

                        if (id_genre.equals(path)) {
                            playlistModelList.add(combination);
                        }

                    } else {
                        playlistModelList.add(combination);
                    }

                    // The genre cursor is closed once per track, after the track is kept or
                    // skipped.
                    cursor.close();
                } while (query.moveToNext());
            }
        } finally {
            // Closed in finally so the media cursor is released even when reading a row or a genre
            // lookup throws.
            query.close();
        }

        return playlistModelList;
    }
}
