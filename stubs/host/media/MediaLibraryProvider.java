/*
 * Host-side stand-in for the platform's media library (the MediaStore provider, authority "media").
 * It is not part of the app: Robolectric ships no MediaStore provider, so the app's loaders and
 * delete paths would get null cursors. This ContentProvider holds an in-memory SQLite database
 * whose tables and views use the MediaStore column names, filled from a folder of audio files, and
 * runs the app's own projection, selection, selection args and sort order against it as SQL.
 *
 * Use: MediaLibraryProvider.setFolder(folder) before the provider is created, then register it,
 * e.g. Robolectric.setupContentProvider(MediaLibraryProvider.class, MediaLibraryProvider.AUTHORITY).
 * The folder holds .wav files (in sub-folders or not) and an index.tsv file at its top with one line
 * per file: path relative to the folder, title, artist, album, genre (tab-separated; lines starting
 * with '#' are comments). A .wav file not listed gets its file name as title and no genre. The
 * duration comes from each file's WAV header; getDuration/getDurations hand it to the host so it can
 * describe the files to its media player.
 *
 * Deleting a row deletes its file, and a row whose file is gone is dropped before each query, as the
 * platform's media provider does since Android 11. Files added after setFolder are not picked up.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaLibraryProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    /**
     * Name of the index file at the top of the folder.
     */
    public static final String INDEX_FILE = "index.tsv";

    private static final String AUDIO_EXTENSION = ".wav";
    private static final String AUDIO_MIME_TYPE = "audio/x-wav";
    private static final String VOLUME_NAME = "external_primary";

    private static final int AUDIO_MEDIA = 1;
    private static final int AUDIO_MEDIA_ID = 2;
    private static final int AUDIO_MEDIA_ID_GENRES = 3;
    private static final int AUDIO_ALBUMS = 4;
    private static final int AUDIO_ALBUMS_ID = 5;
    private static final int AUDIO_ARTISTS = 6;
    private static final int AUDIO_ARTISTS_ID = 7;
    private static final int AUDIO_GENRES = 8;
    private static final int AUDIO_GENRES_ID = 9;
    private static final int AUDIO_GENRES_ID_MEMBERS = 10;
    private static final int VIDEO_MEDIA = 11;
    private static final int VIDEO_MEDIA_ID = 12;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The first segment is the volume name; only the external volumes are served.
        URI_MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO_MEDIA);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_MEDIA_ID);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_MEDIA_ID_GENRES);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/albums", AUDIO_ALBUMS);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/albums/#", AUDIO_ALBUMS_ID);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/artists", AUDIO_ARTISTS);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/artists/#", AUDIO_ARTISTS_ID);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/genres", AUDIO_GENRES);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/genres/#", AUDIO_GENRES_ID);
        URI_MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", AUDIO_GENRES_ID_MEMBERS);
        URI_MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO_MEDIA);
        URI_MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_MEDIA_ID);
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE audio ("
                    + "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " mime_type TEXT, title TEXT, title_key TEXT, duration INTEGER,"
                    + " artist TEXT, artist_id INTEGER, artist_key TEXT, album_artist TEXT,"
                    + " album TEXT, album_id INTEGER, album_key TEXT,"
                    + " genre TEXT, genre_id INTEGER, genre_key TEXT,"
                    + " composer TEXT, track INTEGER, year INTEGER, bookmark INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " is_music INTEGER, is_podcast INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                    + " is_notification INTEGER, is_audiobook INTEGER, is_recording INTEGER,"
                    + " is_pending INTEGER, is_trashed INTEGER, is_favorite INTEGER, is_drm INTEGER,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                    + " volume_name TEXT)",
            "CREATE TABLE video ("
                    + "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " mime_type TEXT, title TEXT, duration INTEGER, artist TEXT, album TEXT,"
                    + " resolution TEXT, description TEXT, width INTEGER, height INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT,"
                    + " volume_name TEXT)",
            "CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key,"
                    + " MAX(artist) AS artist, MAX(artist_id) AS artist_id, MAX(artist_key) AS artist_key,"
                    + " COUNT(*) AS numsongs, COUNT(*) AS numsongs_by_artist,"
                    + " MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art"
                    + " FROM audio GROUP BY album_id",
            "CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio GROUP BY artist_id",
            "CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name"
                    + " FROM audio WHERE genre_id IS NOT NULL GROUP BY genre_id",
            "CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio"
                    + " WHERE genre_id IS NOT NULL",
    };

    private static File folder;
    private static List<Track> tracks = Collections.emptyList();

    private SQLiteDatabase db;

    /**
     * Reads the folder's audio files and index. Call before the provider is created; a provider
     * created afterwards serves these files.
     */
    public static synchronized void setFolder(File folder) {
        MediaLibraryProvider.folder = folder;
        tracks = readTracks(folder);
    }

    public static synchronized File getFolder() {
        return folder;
    }

    /**
     * Duration in milliseconds of the file at this absolute path, or -1 when it is not in the
     * folder given to setFolder.
     */
    public static synchronized long getDuration(String path) {
        for (Track track : tracks) {
            if (track.file.getAbsolutePath().equals(path)) {
                return track.duration;
            }
        }
        return -1;
    }

    /**
     * Absolute path to duration in milliseconds, for every audio file of the folder.
     */
    public static synchronized Map<String, Long> getDurations() {
        Map<String, Long> durations = new LinkedHashMap<>();
        for (Track track : tracks) {
            durations.put(track.file.getAbsolutePath(), track.duration);
        }
        return durations;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        List<Track> current;
        synchronized (MediaLibraryProvider.class) {
            current = tracks;
        }
        fill(current);
        return true;
    }

    /**
     * Only the audio table is filled, so the video table and every video uri stay empty, while the
     * platform also lists the device's video files.
     */
    private void fill(List<Track> list) {
        Map<String, Long> albumIds = new HashMap<>();
        Map<String, Long> artistIds = new HashMap<>();
        Map<String, Long> genreIds = new HashMap<>();
        db.beginTransaction();
        try {
            for (Track track : list) {
                File file = track.file;
                File parent = file.getParentFile();
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                values.put("mime_type", AUDIO_MIME_TYPE);
                values.put("title", track.title);
                values.put("title_key", key(track.title));
                values.put("duration", track.duration);
                values.put("artist", track.artist);
                values.put("artist_id", idFor(artistIds, key(track.artist)));
                values.put("artist_key", key(track.artist));
                values.put("album_artist", track.artist);
                values.put("album", track.album);
                values.put("album_id", idFor(albumIds, key(track.album)));
                values.put("album_key", key(track.album));
                if (track.genre != null) {
                    values.put("genre", track.genre);
                    values.put("genre_id", idFor(genreIds, key(track.genre)));
                    values.put("genre_key", key(track.genre));
                }
                // The track number is always 0 and the year is never set, whereas the platform's
                // media scanner takes both from each file's tags.
                values.put("track", 0);
                values.put("bookmark", 0);
                long modified = file.lastModified() / 1000;
                values.put("date_added", modified);
                values.put("date_modified", modified);
                values.put("is_music", 1);
                values.put("is_podcast", 0);
                values.put("is_ringtone", 0);
                values.put("is_alarm", 0);
                values.put("is_notification", 0);
                values.put("is_audiobook", 0);
                values.put("is_recording", 0);
                values.put("is_pending", 0);
                values.put("is_trashed", 0);
                values.put("is_favorite", 0);
                values.put("is_drm", 0);
                if (parent != null) {
                    values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                    values.put("bucket_display_name", parent.getName());
                }
                values.put("relative_path", track.relativeFolder);
                values.put("volume_name", VOLUME_NAME);
                db.insertOrThrow("audio", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static long idFor(Map<String, Long> ids, String key) {
        Long id = ids.get(key);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(key, id);
        }
        return id;
    }

    private static String key(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        String table;
        String where = null;
        String defaultSort;
        switch (match) {
            case AUDIO_MEDIA:
                table = "audio";
                defaultSort = "title_key";
                break;
            case AUDIO_MEDIA_ID:
                table = "audio";
                where = "_id=CAST(? AS INTEGER)";
                defaultSort = "title_key";
                break;
            case AUDIO_MEDIA_ID_GENRES:
                table = "genres";
                where = "_id IN (SELECT genre_id FROM audio WHERE _id=CAST(? AS INTEGER))";
                defaultSort = "name";
                break;
            case AUDIO_ALBUMS:
                table = "albums";
                defaultSort = "album_key";
                break;
            case AUDIO_ALBUMS_ID:
                table = "albums";
                where = "_id=CAST(? AS INTEGER)";
                defaultSort = "album_key";
                break;
            case AUDIO_ARTISTS:
                table = "artists";
                defaultSort = "artist_key";
                break;
            case AUDIO_ARTISTS_ID:
                table = "artists";
                where = "_id=CAST(? AS INTEGER)";
                defaultSort = "artist_key";
                break;
            case AUDIO_GENRES:
                table = "genres";
                defaultSort = "name";
                break;
            case AUDIO_GENRES_ID:
                table = "genres";
                where = "_id=CAST(? AS INTEGER)";
                defaultSort = "name";
                break;
            case AUDIO_GENRES_ID_MEMBERS:
                table = "genre_members";
                where = "genre_id=CAST(? AS INTEGER)";
                defaultSort = "title_key";
                break;
            case VIDEO_MEDIA:
                table = "video";
                defaultSort = "title";
                break;
            case VIDEO_MEDIA_ID:
                table = "video";
                where = "_id=CAST(? AS INTEGER)";
                defaultSort = "title";
                break;
            default:
                return null;
        }
        dropMissingFiles();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        if (where != null) {
            builder.appendWhere(where);
            selectionArgs = withId(uri, selectionArgs);
        }
        String order = sortOrder == null || sortOrder.isEmpty() ? defaultSort : sortOrder;
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, order);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        String table;
        String where;
        switch (match) {
            case AUDIO_MEDIA:
                table = "audio";
                where = selection;
                break;
            case AUDIO_MEDIA_ID:
                table = "audio";
                where = and("_id=CAST(? AS INTEGER)", selection);
                selectionArgs = withId(uri, selectionArgs);
                break;
            case VIDEO_MEDIA:
                table = "video";
                where = selection;
                break;
            case VIDEO_MEDIA_ID:
                table = "video";
                where = and("_id=CAST(? AS INTEGER)", selection);
                selectionArgs = withId(uri, selectionArgs);
                break;
            default:
                return 0;
        }
        List<String> paths = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"_data"}, where, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        int count = db.delete(table, where, selectionArgs);
        // The platform's provider removes the file together with its row.
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Every insert returns null and stores nothing, unlike the platform's media provider, which
     * adds a row and returns its content uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The app inserts nothing into the media library.
        return null;
    }

    /**
     * Every update returns 0 and changes no row, unlike the platform's media provider, which
     * writes the given values into the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The app updates nothing in the media library.
        return 0;
    }

    /**
     * Every uri gets a null type here, while the platform's media provider answers its audio and
     * video uris with cursor MIME types.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Drops audio rows whose file no longer exists, as the platform does when a file on shared
     * storage is deleted directly.
     */
    private void dropMissingFiles() {
        List<Long> gone = new ArrayList<>();
        Cursor cursor = db.query("audio", new String[]{"_id", "_data"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (!new File(cursor.getString(1)).exists()) {
                    gone.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        for (Long id : gone) {
            db.delete("audio", "_id=CAST(? AS INTEGER)", new String[]{String.valueOf(id)});
        }
    }

    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return match;
        }
        String volume = uri.getPathSegments().get(0);
        // Only the external volumes match, so an uri on the internal volume gets null from query
        // and 0 from delete, while the platform's provider also serves the internal volume.
        if (!"external".equals(volume) && !VOLUME_NAME.equals(volume)) {
            return UriMatcher.NO_MATCH;
        }
        return match;
    }

    /**
     * The selection arguments with the uri's id (its fourth segment) first, for a where clause
     * whose one placeholder comes before the caller's selection.
     */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        String id = String.valueOf(Long.parseLong(uri.getPathSegments().get(3)));
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private static String and(String a, String b) {
        return b == null || b.isEmpty() ? a : a + " AND (" + b + ")";
    }

    // ---- Reading the folder ----

    private static final class Track {
        File file;
        String relativeFolder;
        String title;
        String artist;
        String album;
        String genre;
        long duration;
    }

    private static List<Track> readTracks(File folder) {
        Map<String, String[]> index = readIndex(new File(folder, INDEX_FILE));
        List<File> files = new ArrayList<>();
        collectAudioFiles(folder, files);
        List<Track> list = new ArrayList<>();
        for (File file : files) {
            String relative = relativePath(folder, file);
            String[] entry = index.get(relative);
            Track track = new Track();
            track.file = file.getAbsoluteFile();
            int slash = relative.lastIndexOf('/');
            track.relativeFolder = slash < 0 ? "" : relative.substring(0, slash + 1);
            String name = file.getName();
            track.title = name.substring(0, name.length() - AUDIO_EXTENSION.length());
            // The platform shows "<unknown>" for a missing artist or album.
            track.artist = "<unknown>";
            track.album = "<unknown>";
            if (entry != null) {
                track.title = field(entry, 1, track.title);
                track.artist = field(entry, 2, track.artist);
                track.album = field(entry, 3, track.album);
                track.genre = field(entry, 4, null);
            }
            track.duration = wavDurationMs(file);
            list.add(track);
        }
        return list;
    }

    private static String field(String[] entry, int i, String fallback) {
        return i < entry.length && !entry[i].isEmpty() ? entry[i] : fallback;
    }

    private static void collectAudioFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collectAudioFiles(child, out);
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(AUDIO_EXTENSION)) {
                out.add(child);
            }
        }
    }

    private static String relativePath(File folder, File file) {
        String base = folder.getAbsolutePath();
        String path = file.getAbsolutePath();
        return path.substring(base.length() + 1).replace(File.separatorChar, '/');
    }

    /**
     * index.tsv: one line per file, "path\ttitle\tartist\talbum\tgenre"; '#' starts a comment line.
     */
    private static Map<String, String[]> readIndex(File indexFile) {
        Map<String, String[]> index = new HashMap<>();
        if (!indexFile.isFile()) {
            return index;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(indexFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] entry = line.split("\t", -1);
                index.put(entry[0], entry);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + indexFile, e);
        }
        return index;
    }

    /**
     * Duration of a PCM WAV file from its header: data chunk size / byte rate of the fmt chunk.
     */
    static long wavDurationMs(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] header = new byte[12];
            if (readFully(in, header) < 12
                    || !"RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                    || !"WAVE".equals(new String(header, 8, 4, StandardCharsets.US_ASCII))) {
                return 0;
            }
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (readFully(in, chunk) == 8) {
                String id = new String(chunk, 0, 4, StandardCharsets.US_ASCII);
                long size = littleEndian(chunk, 4);
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[(int) size];
                    readFully(in, fmt);
                    byteRate = littleEndian(fmt, 8);
                } else if ("data".equals(id)) {
                    return byteRate == 0 ? 0 : size * 1000 / byteRate;
                } else {
                    in.skip(size);
                }
                if ((size & 1) == 1) {
                    in.skip(1);
                }
            }
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static long littleEndian(byte[] b, int offset) {
        return (b[offset] & 0xFFL)
                | (b[offset + 1] & 0xFFL) << 8
                | (b[offset + 2] & 0xFFL) << 16
                | (b[offset + 3] & 0xFFL) << 24;
    }
}
