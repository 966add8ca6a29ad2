package com.valrira.mp3player.common;

import android.provider.MediaStore;

/**
 * These are ORDER BY clauses for MediaStore queries. A column with no direction sorts ascending,
 * which is the SQLite default, so ALBUM_A_Z and ALBUM_Z_A differ only by " DESC". The *_KEY
 * columns sort by a derived key rather than the displayed text. SONG_TRACK_LIST orders by track
 * number and breaks ties by title key.
 */
public final class SortOrder {

    /**
     * Song sort order
     */
    public interface SongSortOrder {
        /**
         * Each constant joins a MediaStore column name with ASC or DESC.
         */
        public static final String VIDEO_Z_A = MediaStore.Files.FileColumns.TITLE + " DESC";
        public static final String VIDEO_A_Z = MediaStore.Files.FileColumns.TITLE + " ASC";
        public static final String VIDEO_DATE_NEW_OLD = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        public static final String VIDEO_DATE_OLD_NEW = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
        public static final String VIDEO_SIZE_BIG_SMALL = MediaStore.Files.FileColumns.SIZE + " DESC";
        public static final String VIDEO_SIZE_SMALL_BIG = MediaStore.Files.FileColumns.SIZE + " ASC";
        /**
         * These are plain column names rather than MediaStore constants. They must exist in the
         * table being queried, or the query fails.
         */
        public static final String VIDEO_DURATION_SHORT_LONG = "duration ASC";
        public static final String VIDEO_DURATION_LONG_SHORT = "duration DESC";
        /**
         * No direction is given, so this sorts ascending.
         */
        public static final String VIDEO_ALBUM = "album";
        public static final String VIDEO_YEAR = "year DESC";
        public static final String VIDEO_ARTIST = "artist";
        /**
         * Sorts by the full file path, so entries group by folder before file name.
         */
        public static final String VIDEO_FILE_NAME = MediaStore.Files.FileColumns.DATA;
    }

    /**
     * Album sort order
     */
    public interface AlbumSortOrder {
        // Album sort order A-Z
        public static final String ALBUM_A_Z = MediaStore.Audio.Albums.ALBUM_KEY;
        // Album sort order Z-A
        public static final String ALBUM_Z_A = MediaStore.Audio.Albums.ALBUM_KEY + " DESC";
        // Album sort order songs
        public static final String ALBUM_NUMBER_OF_SONGS = MediaStore.Audio.Albums.NUMBER_OF_SONGS
                + " DESC";
        // Album sort order artist
        public static final String ALBUM_ARTIST = MediaStore.Audio.Albums.ARTIST;
        // Album sort order year
        public static final String ALBUM_YEAR = MediaStore.Audio.Albums.FIRST_YEAR + " DESC";
    }

    /**
     * Artist sort order
     */
    public interface ArtistSortOrder {
        // Artist sort order A-Z
        public static final String ARTIST_A_Z = MediaStore.Audio.Artists.ARTIST_KEY;
        // Artist sort order Z-A
        public static final String ARTIST_Z_A = MediaStore.Audio.Artists.ARTIST_KEY + " DESC";
        // Artist sort order number of songs
        public static final String ARTIST_NUMBER_OF_SONGS = MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                + " DESC";
        // Artist sort order number of albums
        public static final String ARTIST_NUMBER_OF_ALBUMS = MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
                + " DESC";
    }

    /**
     * Album sort order for the album song
     */
    public interface AlbumSongSortOrder {
        // songs in album
        // Album song sort order A-Z
        public static final String SONG_A_Z = MediaStore.Audio.Media.TITLE_KEY;
        // Album song sort order Z-A
        public static final String SONG_Z_A = MediaStore.Audio.Media.TITLE_KEY + " DESC";
        // Album song sort order track list
        public static final String SONG_TRACK_LIST = MediaStore.Audio.Media.TRACK + ", "
                + MediaStore.Audio.Media.TITLE_KEY;
        // Album song sort order duration
        public static final String SONG_DURATION = MediaStore.Audio.Media.DURATION + " DESC";
        // Album song sort order year
        public static final String SONG_YEAR = MediaStore.Audio.Media.YEAR + " DESC";
        // Album song sort order file path
        public static final String SONG_FILENAME = MediaStore.Audio.Media.DATA;
    }

    /**
     * Artist sort order for the artist song
     */
    public interface ArtistSongSortOrder {
        // songs in artist
        // Artist song sort order A-Z
        public static final String SONG_A_Z = MediaStore.Audio.Media.TITLE_KEY;
        // Artist song sort order Z-A
        public static final String SONG_Z_A = MediaStore.Audio.Media.TITLE_KEY + " DESC";
        // Artist song sort order album
        public static final String SONG_ALBUM = MediaStore.Audio.Media.ALBUM;
        // Artist song sort order year
        public static final String SONG_YEAR = MediaStore.Audio.Media.YEAR + " DESC";
        // Artist song sort order duration
        public static final String SONG_DURATION = MediaStore.Audio.Media.DURATION + " DESC";
        // Artist song sort order date
        public static final String SONG_DATE = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        // Artist all song sort order file path
        public static final String SONG_FILENAME = MediaStore.Audio.Media.DATA;
    }

    /**
     * Artist sort order for the artist album
     */
    public interface ArtistAlbumSortOrder {
        // albums under the artist
        // Artist album sort order A-Z
        public static final String ALBUM_A_Z = MediaStore.Audio.Albums.ALBUM_KEY;
        // Artist album sort order Z-A
        public static final String ALBUM_Z_A = MediaStore.Audio.Albums.ALBUM_KEY + " DESC";
        // Artist album sort order songs
        public static final String ALBUM_NUMBER_OF_SONGS = MediaStore.Audio.Albums.NUMBER_OF_SONGS
                + " DESC";
        // Artist album sort order year
        public static final String ALBUM_YEAR = MediaStore.Audio.Albums.FIRST_YEAR + " DESC";
    }
}
