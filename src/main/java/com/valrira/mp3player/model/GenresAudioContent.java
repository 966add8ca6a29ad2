package com.valrira.mp3player.model;

/**
 * One genre with at least one track, filled by GenresAudioLoader.
 */
public class GenresAudioContent {
    // MediaStore genre _ID, kept as the string read from the cursor.
    private String genresId;
    private String name;
    private int numberOfSong;

    public GenresAudioContent() {

    }

    public String getGenresId() {
        return genresId;
    }

    public void setGenresId(String genresId) {
        this.genresId = genresId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfSong() {
        return numberOfSong;
    }

    public void setNumberOfSong(int numberOfSong) {
        this.numberOfSong = numberOfSong;
    }
}
