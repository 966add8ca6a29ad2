package com.valrira.mp3player.model;

/**
 * One album row from MediaStore, filled by AlbumAudioLoader.
 */
public class AlbumAudioContent {
    // MediaStore album _ID, kept as the string read from the cursor.
    private String albumId;
    private String title, artist, art_uri;
    private int numberOfSongs;

    public AlbumAudioContent() {

    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    public void setArt_uri(String art_uri) {
        this.art_uri = art_uri;
    }
}
