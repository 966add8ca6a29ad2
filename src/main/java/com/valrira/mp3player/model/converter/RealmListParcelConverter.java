package com.valrira.mp3player.model.converter;

import org.parceler.converter.CollectionParcelConverter;

import io.realm.RealmList;

/**
 * Parceler converter for a RealmList. Subclasses write and read each item; the list read back is
 * a new, unmanaged RealmList.
 */
public abstract class RealmListParcelConverter<T> extends CollectionParcelConverter<T, RealmList<T>> {

    @Override
    public RealmList<T> createCollection() {
        return new RealmList<>();
    }
}
