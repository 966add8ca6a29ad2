/*
 * Holds one audio track as a Realm record keyed by id, with playlist and media IDs, dates, size,
 * duration, text details and a checked flag. Parceler copies it through its getters and setters
 * via AudioContent$$Parcelable, so a field crosses a Parcel only if it has a getter and setter
 * pair. getPlayListID and getIdPlaylist read the same field, as do their setters.
 */
package com.valrira.mp3player.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN, analyze = AudioContent.class)
public class AudioContent extends RealmObject {

    /**
     * Primary key: Realm allows only one stored record per id value.
     */
    @PrimaryKey
    private long id;
    private long playListID, musicID, date_modified, date_added, date_taken;
    private long musicSize, Duration;
    private String name, art_uri;
    private String filePath, Title, Artist;
    private String Album;
    private String AssetFileStringUri;
    private boolean checked;

    /**
     * The public no-argument constructor is what Realm needs to build records, and what the parcel
     * reader calls before setting each field.
     */
    public AudioContent() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlayListID() {

        return playListID;
    }

    public void setPlayListID(long playListID) {
        this.playListID = playListID;
    }

    public long getMusicID() {
        return musicID;
    }

    public void setMusicID(long musicID) {
        this.musicID = musicID;
    }

    /**
     * The parcel wrapper writes this value and getPlayListID's value separately, so the same long
     * is sent twice and both setters store it back into the one field.
     */
    public long getIdPlaylist() {
        return playListID;
    }

    /**
     * Alias of setPlayListID; both write the same field.
     */
    public void setIdPlaylist(long playListID) {
        this.playListID = playListID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public String getAlbum() {
        return Album;
    }

    public void setAlbum(String album) {
        Album = album;
    }

    public String getArt_uri() {
        return art_uri;
    }

    public void setArt_uri(String art_uri) {
        this.art_uri = art_uri;
    }

    public long getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(long musicSize) {
        this.musicSize = musicSize;
    }

    public long getDuration() {
        return Duration;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }

    public String getAssetFileStringUri() {
        return AssetFileStringUri;
    }

    public void setAssetFileStringUri(String assetFileStringUri) {
        AssetFileStringUri = assetFileStringUri;
    }

    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public long getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(long date_modified) {
        this.date_modified = date_modified;
    }

    public long getDate_taken() {
        return date_taken;
    }

    public void setDate_taken(long date_taken) {
        this.date_taken = date_taken;
    }

    /**
     * checked is persisted and parcelled like any other field, so it survives both storage and
     * being passed in a Parcel.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
