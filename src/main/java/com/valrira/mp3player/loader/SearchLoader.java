/*
 * Searches the device's MediaStore for music whose title contains the search text and turns each
 * audio row into a Combination of type "audio". A video query with the same text is also run, but
 * its cursor is closed unread. The audio cursor is walked once and every column is copied into the
 * item. The cursor is closed in a finally block whatever happens while reading.
 */
package com.valrira.mp3player.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SearchLoader extends BaseAsyncTaskLoader<Collection<Combination>> {
    private final Context context;
    private final String keySearch;
    private final int searchType;
    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * Keeps only rows flagged as music and binds the title pattern to the single ? placeholder.
     */
    String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1"
            + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";

    public SearchLoader(Context context, String keySearch, int searchType) {
        super(context);
        this.context = context;
        this.keySearch = keySearch;
        this.searchType = searchType;
    }

    @Override
    public Collection<Combination> loadInBackground() {
        String[] projectionAudio = new String[]{
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DATE_ADDED,
                MediaStore.Audio.AudioColumns.DURATION

        };
        String selectionAudio = selection;
        // Wrapping the text in % makes LIKE match it anywhere in the title, so "love" matches
        // "Endless Love Song"; a % or _ inside the text also acts as a wildcard.
        String[] selectionArgsAudio = {
                "%" + keySearch + "%"
        };
        // Lowercasing sorts titles without regard to case, so "apple" comes before "Banana".
        String sortOrderAudio = "LOWER(" + MediaStore.Audio.AudioColumns.TITLE + ") ASC";

        Cursor cursor;
        cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projectionAudio, selectionAudio, selectionArgsAudio, sortOrderAudio);

        String[] projectionVideo = new String[]{
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DURATION
        };
        String selectionVideo = MediaStore.Video.VideoColumns.BUCKET_ID + " AND " + MediaStore.Video.VideoColumns.TITLE + " like ? ";
        String[] selectionArgsVideo = {
                "%" + keySearch + "%"
        };

        // A null sort order leaves the ordering to the provider.
        String sortOrderVideo = null;
        Cursor videoCursor;
        videoCursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projectionVideo, selectionVideo, selectionArgsVideo, sortOrderVideo);
        // Only audio rows are listed, so the video cursor is closed as soon as it is open.
        if (videoCursor != null) {
            videoCursor.close();
        }

        // A null cursor means the query could not run, so the result is an empty list rather than
        // an error.
        if (cursor == null) {
            // Query failed...
            return Collections.emptyList();
        }

        List<Combination> itemList = new ArrayList<>();
        try {
            // moveToFirst is false when no rows match, which leaves the list empty.
            if (cursor.moveToFirst()) {
                Combination item;
                do {
                    // getColumnIndex gives -1 for a column not in the projection, whereas
                    // DATE_ADDED uses the OrThrow form and throws IllegalArgumentException
                    // instead.
                    int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                    int colArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int colAlbum = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                    int colDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int colAlbumid = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                    int colData = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                    int colDateAdd = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);

                    item = new Combination();
                    item.setType("audio");
                    item.setComniName(cursor.getString(nameColumn));
                    item.setTitle(cursor.getString(titleColumn));
                    // The art URI is built from the album ID whether or not that album has a
                    // cover.
                    Uri uri = ContentUris.withAppendedId(albumArtUri, cursor.getLong(colAlbumid));
                    item.setArt_uri(String.valueOf(uri));
                    item.setCombiDuration(cursor.getLong(colDuration));
                    item.setArtist(cursor.getString(colArtist));
                    item.setAlbum(cursor.getString(colAlbum));
                    item.setFilePath(cursor.getString(colData));
                    item.setDate_added(cursor.getLong(colDateAdd));
                    item.setCombiID(cursor.getLong(idColumn));
                    itemList.add(item);

                } while (cursor.moveToNext());
            }

        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        context.getExternalCacheDir();

        return itemList;
    }

}
