/*
 * Converts single AudioContent items to and from a Parcel for the list converter it extends,
 * wrapping each item with Parceler.
 */
package com.valrira.mp3player.model.converter;

import android.os.Parcel;

import com.valrira.mp3player.model.AudioContent;

import org.parceler.Parcels;

public class TracksListParcelConverter extends RealmListParcelConverter<AudioContent> {

    @Override
    public void itemToParcel(AudioContent input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public AudioContent itemFromParcel(Parcel parcel) {
        // Reads with AudioContent's class loader, then unwraps the Parceler wrapper back into the
        // model.
        return Parcels.unwrap(parcel.readParcelable(AudioContent.class.getClassLoader()));
    }
}
