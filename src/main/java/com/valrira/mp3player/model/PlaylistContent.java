/*
 * Stores one playlist as a Realm record keyed by playListID, with its name and art URI; Parceler
 * moves it through these getters and setters.
 */
package com.valrira.mp3player.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN, analyze = {PlaylistContent.class})
public class PlaylistContent extends RealmObject {
    @PrimaryKey
    private long playListID;
    private String art_uri, playListName;

    // Realm and the parcel reader both build instances through this empty constructor before
    // setting fields.
    public PlaylistContent() {

    }

    public long getPlayListID() {
        return playListID;
    }

    public void setPlayListID(long playListID) {
        this.playListID = playListID;
    }

    public String getPlayListName() {
        return playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public String getArt_uri() {
        return art_uri;
    }

    public void setArt_uri(String art_uri) {
        this.art_uri = art_uri;
    }
}
