/*
 * Writes a PlaylistContent into an Android Parcel and reads it back, in the same shape as the
 * AudioContent wrapper. It sends an int identity from an IdentityCollection, then the name, art
 * URI and playlist ID when the instance is first seen in this pass. read must take those three
 * values in that exact order.
 */
package com.valrira.mp3player.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class PlaylistContent$$Parcelable
        implements Parcelable, ParcelWrapper<PlaylistContent>
{

    private PlaylistContent playlistContent;

    public PlaylistContent$$Parcelable(PlaylistContent playlistContent) {
        this.playlistContent = playlistContent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(playlistContent, parcel, flags, new IdentityCollection());
    }

    public static void write(PlaylistContent playlistContent, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this playlist has not been written yet, so its fields must follow; otherwise
        // only the existing identity is sent.
        int identity = identityMap.getKey(playlistContent);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(playlistContent));
            parcel.writeString(playlistContent.getPlayListName());
            parcel.writeString(playlistContent.getArt_uri());
            parcel.writeLong(playlistContent.getPlayListID());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PlaylistContent getParcel() {
        return playlistContent;
    }

    public static final Creator<PlaylistContent$$Parcelable> CREATOR = new Creator<PlaylistContent$$Parcelable>() {


        @Override
        public PlaylistContent$$Parcelable[] newArray(int size) {
            return new PlaylistContent$$Parcelable[size];
        }

        @Override
        public PlaylistContent$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts with an empty IdentityCollection, so identities from another
            // parcel never match.
            return new PlaylistContent$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static PlaylistContent read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A reserved identity means the object refers back to one still being built, so reading
        // stops with an exception; a finished one is returned as the same instance.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        PlaylistContent playlistContent = new PlaylistContent();
        // Storing the new object under a reserved key before reading fields, and then under its
        // identity afterwards, lets later references in the same parcel reuse it.
        identityMap.put(reservation, playlistContent);
        playlistContent.setPlayListName(parcel.readString());
        playlistContent.setArt_uri(parcel.readString());
        playlistContent.setPlayListID(parcel.readLong());
        identityMap.put(identity, playlistContent);
        return playlistContent;
    }
}
