/*
 * Holds one Realm-stored entry whose fields include ids, a name, duration, size, genre, artwork
 * and asset URIs, album, artist, timestamps, a path, a type and a title, plus two flags and a view
 * type. Each field is reached through a getter and setter pair. Parceler's BEAN mode and
 * Combination$$Parcelable use these pairs to copy the entry into and out of a Parcel. The class
 * also implements Serializable, so it can be passed as a Serializable value too.
 */
package com.valrira.mp3player.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * BEAN serialization goes through the public getters and setters and the no-argument constructor,
 * rather than reading the fields directly.
 */
@Parcel(analyze = {Combination.class}, implementations = {}, value = Parcel.Serialization.BEAN)
public class Combination extends RealmObject implements Serializable {

    // This is Realm's primary key, so each stored instance needs its own id. The value is 0 if it
    // is never set.
    @PrimaryKey
    private  long id;
    private  long combiID;
    private  String comniName;
    private  long combiDuration;
    private  long combiSize;
    private  String genreId;
    // Unlike the other fields, viewType is package-private. It is set through setViewType or the
    // int constructor and defaults to 0.
    int  viewType;
    private  String art_uri;
    private  String album;
    private  String artist;
    private  long date_added;
    private  long date_modified;
    private  long date_taken;
    private  boolean showed;
    private  boolean checked;
    // This one field backs two accessor pairs, getPlayListID/setPlayListID and
    // getPlayListId/setPlayListId, so writing through either pair changes what both getters
    // return.
    private  long playListId;
    private  String filePath;
    private  String genreName;
    private  String type;
    private  String Title;
    private  String AssetFileStringUri;

    public long getId() {
        return id;
    }

    // Realm needs this no-argument constructor, and so does Combination$$Parcelable.read, which
    // fills in the fields afterwards through the setters.
    public Combination() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPlayListID() {
        return playListId;
    }

    public void setPlayListID(long playListId) {
        this.playListId = playListId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public long getPlayListId() {
        return playListId;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    public long getCombiID() {
        return combiID;
    }

    public void setCombiID(long combiID) {
        this.combiID = combiID;
    }

    public String getComniName() {
        return comniName;
    }

    public void setComniName(String comniName) {
        this.comniName = comniName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCombiDuration() {
        return combiDuration;
    }

    public void setCombiDuration(long combiDuration) {
        this.combiDuration = combiDuration;
    }

    public long getCombiSize() {
        return combiSize;
    }

    public void setCombiSize(long combiSize) {
        this.combiSize = combiSize;
    }

    public String getAssetFileStringUri() {
        return AssetFileStringUri;
    }

    public void setAssetFileStringUri(String assetFileStringUri) {
        // This assigns the capitalized field AssetFileStringUri. The parameter's name differs from
        // it only in case, so no this. prefix is needed; setTitle works the same way with Title.
        AssetFileStringUri = assetFileStringUri;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getArt_uri() {
        return art_uri;
    }

    public void setArt_uri(String art_uri) {
        this.art_uri = art_uri;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    // Sets only viewType; every other field keeps its default of 0, false or null.
    public Combination(int viewType) {
        this.viewType = viewType;
    }

    // Sets only combiID and filePath. id stays 0, so instances built this way share the same
    // primary key value until setId is called.
    public Combination(long combiID,String filePath) {
        this.combiID = combiID;
        this.filePath = filePath;
    }
}
