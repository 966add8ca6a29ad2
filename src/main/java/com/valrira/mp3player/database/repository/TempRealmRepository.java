/*
 * Keeps a separate scratch set of Combination records in its own Realm file, temp.realm, apart
 * from the default Realm the other repositories use. Both constructors build the same
 * configuration: schema version 2, with the file deleted rather than migrated when the schema
 * changes, so its contents are lost whenever a migration would be needed. Writes are async
 * transactions that close the caller's instance in their callbacks. getAllTempCombination and
 * currentIdNum return results from instances they leave open.
 */
package com.valrira.mp3player.database.repository;

import android.content.Context;

import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TempRealmRepository {

    private Context context;
    private RealmOperationListener listener;
    /**
     * Every method opens its Realm from this configuration, so all of them read and write the same
     * temp.realm file.
     */
    private RealmConfiguration config;

    public TempRealmRepository(Context context) {
        this.context = context;
        config = new RealmConfiguration.Builder().name("temp.realm").schemaVersion(2).deleteRealmIfMigrationNeeded().build();
    }

    public TempRealmRepository(Context context, RealmOperationListener listener) {
        this.context = context;
        this.listener = listener;
        config = new RealmConfiguration.Builder().name("temp.realm").schemaVersion(2).deleteRealmIfMigrationNeeded().build();
    }

    /**
     * Upserts the whole list in one transaction, so either all of the items land or none do. It
     * sends nothing to the listener.
     */
    public void saveAsync(final ArrayList<Combination> items) {
        final Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm1) {
                realm1.copyToRealmOrUpdate(items);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    /**
     * Inserts or replaces a single combination by primary key in the temp file.
     */
    public void updateAsync(final Combination item) {
        final Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(item);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
            }
        });
    }

    /**
     * Returns live results; the instance stays open so they remain readable.
     */
    public List<Combination> getAllTempCombination() {
        return Realm.getInstance(config).where(Combination.class).findAll();
    }

    /**
     * Empties temp.realm of every combination; the default Realm is not touched.
     */
    public void deleteAllAsync() {
        final Realm realm = Realm.getInstance(config);
        realm.executeTransactionAsync(realm1 -> {
            realm1.where(Combination.class).findAll().deleteAllFromRealm();
        }, () -> realm.close(), error -> realm.close());
    }

    /**
     * Returns the highest id in the temp file, or null when it holds no combinations.
     */
    public Number currentIdNum() {
        return Realm.getInstance(config).where(Combination.class).max("id");
    }

    /**
     * Returns true when a combination with this combiID exists in temp.realm, whatever its
     * playlist.
     */
    public Boolean isExistsByID(long id) {
        Realm realm = Realm.getInstance(config);
        Combination result = realm.where(Combination.class).equalTo("combiID", id).findFirst();
        boolean checkResult;
        if (result == null) {
            checkResult = false;
        } else checkResult = true;
        realm.close();
        return checkResult;
    }
}
