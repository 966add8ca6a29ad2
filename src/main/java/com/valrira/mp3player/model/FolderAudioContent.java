/*
 * Plain mutable holder for one folder's path, name and bucket id, each filled through its own
 * setter; only the path and name can be read back.
 */
package com.valrira.mp3player.model;

/**
 * One folder holding audio files, filled by FolderAudioLoader.
 */
public class FolderAudioContent {
    private String folderPath, folderName;
    private int bucket_id;

    /**
     * Leaves both strings null and the bucket id 0 until their setters run.
     */
    public FolderAudioContent() {

    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setBucket_id(int bucket_id) {
        this.bucket_id = bucket_id;
    }
}
