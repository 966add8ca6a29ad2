package com.valrira.mp3player.model;

/**
 * One artist row from MediaStore, filled by ArtistsAudioLoader.
 */
public class ArtistsAudioContent {
    // MediaStore artist _ID, kept as the string read from the cursor.
    private String artistsId;
    private String artist;
    private int numberOfSongs, numberOfAlbum;

    public ArtistsAudioContent() {

    }

    public String getArtistsId() {
        return artistsId;
    }

    public void setArtistsId(String artistsId) {
        this.artistsId = artistsId;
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

    public int getNumberOfAlbum() {
        return numberOfAlbum;
    }

    public void setNumberOfAlbum(int numberOfAlbum) {
        this.numberOfAlbum = numberOfAlbum;
    }
}
