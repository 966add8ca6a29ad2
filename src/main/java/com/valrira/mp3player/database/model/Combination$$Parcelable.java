/*
 * Wraps a Combination so that it can travel through an Android Parcel, with Parceler's
 * IdentityCollection tracking the instances it has seen. writeToParcel starts a fresh collection
 * and calls write, which writes an identity int and then every field in a fixed order. The CREATOR
 * calls read, which takes the same sequence and rebuilds the object through its setters. write and
 * read must list the fields in exactly the same order and with the same types, or every later
 * value is misread.
 */
package com.valrira.mp3player.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Combination$$Parcelable implements Parcelable, ParcelWrapper<Combination> {

  private Combination combination;

  public Combination$$Parcelable(Combination combination) {
    this.combination = combination;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(combination, parcel, flags, new IdentityCollection());
  }

  public static void write(final Combination combination, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet seen in this collection. An instance that was
    // already written is sent only as its key, so a repeated reference is not written twice.
    final int identity = identityMap.getKey(combination);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    } else {
      // The first time an instance is seen, put registers it and returns a new key, which read
      // later uses to tell a new object from a back-reference.
      parcel.writeInt(identityMap.put(combination));
    }
    parcel.writeString(combination.getGenreId());
    parcel.writeLong(combination.getCombiID());
    parcel.writeLong(combination.getCombiDuration());
    parcel.writeLong(combination.getCombiSize());
    parcel.writeString(combination.getArt_uri());
    parcel.writeString(combination.getComniName());
    parcel.writeString(combination.getArtist());
    parcel.writeString(combination.getAlbum());
    parcel.writeString(combination.getFilePath());
    parcel.writeString(combination.getGenreName());
    parcel.writeString(combination.getType());
    parcel.writeString(combination.getTitle());
    parcel.writeLong(combination.getDate_added());
    parcel.writeString(combination.getAssetFileStringUri());
    parcel.writeLong(combination.getDate_modified());
    // Booleans are written as the ints 1 or 0, and read turns them back with ==1.
    parcel.writeInt(combination.isShowed() ? 1 : 0);
    parcel.writeInt(combination.getViewType());
    parcel.writeInt(combination.isChecked() ? 1 : 0);
    parcel.writeLong(combination.getId());
    parcel.writeLong(combination.getDate_taken());
    // getPlayListID and getPlayListId both return the playListId field, so the same value is
    // written twice and read sets it twice.
    parcel.writeLong(combination.getPlayListID());
    parcel.writeLong(combination.getPlayListId());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Combination getParcel() {
    return combination;
  }

  public static final Parcelable.Creator<Combination$$Parcelable> CREATOR = new Parcelable.Creator<Combination$$Parcelable>() {


    @Override
    public Combination$$Parcelable createFromParcel(Parcel parcel) {
      // Each unmarshal gets its own IdentityCollection, matching the fresh one that writeToParcel
      // creates.
      return new Combination$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Combination$$Parcelable[] newArray(int size) {
      return new Combination$$Parcelable[size];
    }

  };

  public static Combination read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key is a back-reference and returns the cached instance. A key that is still
    // reserved means an instance loop, so deserialization stops with ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }
    final Combination combination;
    // The new, still empty instance is registered under a reserved key before any field is read.
    int reservedIdentity = identityMap.reserve();
    combination = new Combination();
    identityMap.put(reservedIdentity, combination);
    combination.setGenreId(parcel.readString());
    combination.setCombiID(parcel.readLong());
    combination.setCombiDuration(parcel.readLong());
    combination.setCombiSize(parcel.readLong());
    combination.setArt_uri(parcel.readString());
    combination.setComniName(parcel.readString());
    combination.setArtist(parcel.readString());
    combination.setAlbum(parcel.readString());
    combination.setFilePath(parcel.readString());
    combination.setGenreName(parcel.readString());
    combination.setType(parcel.readString());
    combination.setTitle(parcel.readString());
    combination.setDate_added(parcel.readLong());
    combination.setAssetFileStringUri(parcel.readString());
    combination.setDate_modified(parcel.readLong());
    combination.setShowed(parcel.readInt()==1);
    combination.setViewType(parcel.readInt());
    combination.setChecked(parcel.readInt()==1);
    combination.setId(parcel.readLong());
    combination.setDate_taken(parcel.readLong());
    combination.setPlayListID(parcel.readLong());
    combination.setPlayListId(parcel.readLong());
    // The instance is also stored under the key read from the parcel, so that key resolves to this
    // object later in the same parcel.
    identityMap.put(identity, combination);
    return combination;
  }

}
