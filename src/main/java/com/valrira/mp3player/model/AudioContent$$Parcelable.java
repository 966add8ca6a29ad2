/*
 * Writes an AudioContent into an Android Parcel and rebuilds it, field by field, through its
 * getters and setters. Each object gets an int identity from an IdentityCollection. The first time
 * an instance is written, that identity is followed by all of its fields; a later write of the
 * same instance in that pass sends the identity alone. read must consume the values in exactly the
 * order write produces them, since a Parcel carries no field names.
 */
package com.valrira.mp3player.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class AudioContent$$Parcelable
        implements Parcelable, ParcelWrapper<AudioContent>
{

    private AudioContent audioContent;

    public AudioContent$$Parcelable(AudioContent audioContent) {
        this.audioContent = audioContent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection for each top-level write means identities are shared only
        // within this one parcel.
        write(audioContent, parcel, flags, new IdentityCollection());
    }

    public static void write(AudioContent audioContent, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written in this pass.
        int identity = identityMap.getKey(audioContent);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new identity, which goes first so read can
            // tell that fields follow.
            parcel.writeInt(identityMap.put(audioContent));
            parcel.writeString(audioContent.getArt_uri());
            parcel.writeString(audioContent.getArtist());
            parcel.writeString(audioContent.getAlbum());
            parcel.writeLong(audioContent.getMusicSize());
            parcel.writeString(audioContent.getFilePath());
            parcel.writeString(audioContent.getTitle());
            parcel.writeLong(audioContent.getDuration());
            parcel.writeLong(audioContent.getDate_added());
            parcel.writeLong(audioContent.getMusicID());
            parcel.writeString(audioContent.getAssetFileStringUri());
            parcel.writeLong(audioContent.getDate_modified());
            parcel.writeLong(audioContent.getIdPlaylist());
            parcel.writeString(audioContent.getName());
            // A boolean travels as an int, 1 for true and 0 for false.
            parcel.writeInt(audioContent.isChecked() ? 1 : 0);
            parcel.writeLong(audioContent.getId());
            parcel.writeLong(audioContent.getDate_taken());
            parcel.writeLong(audioContent.getPlayListID());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AudioContent getParcel() {
        return audioContent;
    }

    public static final Creator<AudioContent$$Parcelable> CREATOR = new Creator<AudioContent$$Parcelable>() {


        @Override
        public AudioContent$$Parcelable[] newArray(int size) {
            return new AudioContent$$Parcelable[size];
        }

        @Override
        public AudioContent$$Parcelable createFromParcel(Parcel parcel) {
            return new AudioContent$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    public static AudioContent read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity is in one of two states. If it is still reserved, its object is being
        // built, which is a reference loop. If it is finished, the shared instance is returned and
        // no fields are read.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new object is stored under a reserved key before any field is read, and under its
        // written identity after the last field.
        int reservation = identityMap.reserve();
        AudioContent audioContent = new AudioContent();
        identityMap.put(reservation, audioContent);
        audioContent.setArt_uri(parcel.readString());
        audioContent.setArtist(parcel.readString());
        audioContent.setAlbum(parcel.readString());
        audioContent.setMusicSize(parcel.readLong());
        audioContent.setFilePath(parcel.readString());
        audioContent.setTitle(parcel.readString());
        audioContent.setDuration(parcel.readLong());
        audioContent.setDate_added(parcel.readLong());
        audioContent.setMusicID(parcel.readLong());
        audioContent.setAssetFileStringUri(parcel.readString());
        audioContent.setDate_modified(parcel.readLong());
        audioContent.setIdPlaylist(parcel.readLong());
        audioContent.setName(parcel.readString());
        // Only 1 reads as true; any other int gives false.
        audioContent.setChecked(parcel.readInt() == 1);
        audioContent.setId(parcel.readLong());
        audioContent.setDate_taken(parcel.readLong());
        audioContent.setPlayListID(parcel.readLong());
        identityMap.put(identity, audioContent);
        return audioContent;
    }
}
