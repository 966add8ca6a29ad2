/*
 * Stores, looks up and deletes Combination records in the default Realm, matched by their combiID
 * and playListId fields. Most writes go through executeTransactionAsync. The Realm opened on the
 * calling thread is closed from the success or error callback, and Realm delivers those callbacks
 * only on a Looper thread. saveAsync and updateAsyncListener report their outcome to the
 * RealmOperationListener given to the two-argument constructor. Reads either copy rows out with
 * copyFromRealm and close the Realm, or return live RealmResults from an instance that stays open.
 */
package com.valrira.mp3player.database.repository;

import android.content.Context;

import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CombinationRealmRepository {

    private final Context context;
    /**
     * Receives the outcome callbacks of saveAsync and updateAsyncListener. The one-argument
     * constructor leaves it unset.
     */
    private RealmOperationListener listener;

    public CombinationRealmRepository(Context context) {
        this.context = context;
    }

    public CombinationRealmRepository(Context context, RealmOperationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inserts the item, or replaces the row with the same primary key, on Realm's background
     * thread. On success it calls onUpdateCompleted, then refreshes and closes the caller's
     * instance. On failure it passes the error message to onSaveFailed.
     */
    public void saveAsync(final Combination item) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm1) {
                realm1.copyToRealmOrUpdate(item);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateCompleted();
                realm.refresh();
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                listener.onSaveFailed(error.getMessage());
                realm.close();
            }
        });
    }

    /**
     * Does the same upsert as saveAsync, but neither outcome reaches the listener.
     */
    public void updateAsync(final Combination item) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(item);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.refresh();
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
     * Upserts the whole list in one transaction, so either every item is written or none is. The
     * listener then gets onUpdateCompleted, or onUpdateFailed with the error message.
     */
    public void updateAsyncListener(final ArrayList<Combination> items) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(items);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onUpdateCompleted();
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                listener.onUpdateFailed(error.getMessage());
                realm.close();
            }
        });
    }

    /**
     * Removes one combination that matches both the playlist and the combiID. If several rows
     * match, only the first one found is deleted.
     */
    public void deleteAsync(final long id, final long playListID) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(Combination.class).findAll().where()
                        .equalTo("playListId", playListID)
                        .equalTo("combiID", id)
                        .findFirst().deleteFromRealm();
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
     * Runs on a new plain Thread with no Looper, so it uses a synchronous transaction instead of
     * executeTransactionAsync. It deletes every combination whose combiID is in the list, in every
     * playlist.
     */
    public void deleteCombinations(final ArrayList<Long> listIDCombination) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty id list would leave the query without conditions and delete every combination
                if (listIDCombination.isEmpty()) {
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                try {
                    RealmQuery<Combination> query = realm.where(Combination.class);
                    // The loop chains the ids as OR terms, and the counter skips or() before the
                    // first term. For example, ids [5, 9] build combiID == 5 OR combiID == 9.
                    int counter = 0;
                    for (Long combiId : listIDCombination) {
                        if (counter > 0) {
                            query = query.or();
                        }
                        query = query.equalTo("combiID", combiId);
                        counter++;
                    }
                    // beginTransaction first brings this Realm to the latest version, so findAll
                    // also sees rows committed after the thread started.
                    realm.beginTransaction();
                    query.findAll().deleteAllFromRealm();
                    realm.commitTransaction();
                    realm.refresh();
                } finally {
                    realm.close();
                }

            }
        }).start();
    }

    /**
     * Removes only the first row with this combiID, whatever its playlist; deleteMultiByID removes
     * every such row.
     */
    public void deleteByID(final long id) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(realm1 -> {
            realm1.where(Combination.class).findAll().where().equalTo("combiID", id).findFirst().deleteFromRealm();
        }, () -> realm.close(), error -> realm.close());
    }

    /**
     * Clears a playlist by deleting every combination with this playListId. If nothing matches,
     * nothing is deleted.
     */
    public void deleteMultiByPlaylistID(final long playListID) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(realm1 -> {
            // Delete all matches
            realm1.where(Combination.class).equalTo("playListId", playListID).findAll().deleteAllFromRealm();
        }, () -> realm.close(), error -> realm.close());
    }

    public void deleteMultiByID(final long id) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(realm1 -> {
            // Delete all matches
            realm1.where(Combination.class).equalTo("combiID", id).findAll().deleteAllFromRealm();
        }, () -> realm.close(), error -> realm.close());
    }

    /**
     * The Realm instance is left open so that the returned live RealmResults stay readable on the
     * calling thread.
     */
    public List<Combination> getAllCombination() {
        return Realm.getDefaultInstance().where(Combination.class).findAll();
    }

    /**
     * The refresh makes rows committed by earlier async transactions visible. The results are then
     * copied to unmanaged objects so the list stays valid after close.
     */
    public ArrayList<Combination> getAllCombinationByPlayID(long playListID) {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        RealmResults<Combination> combinations = realm.where(Combination.class).equalTo("playListId", playListID).findAll();
        ArrayList<Combination> copies = new ArrayList<>(realm.copyFromRealm(combinations));
        realm.close();
        return copies;
    }

    /**
     * Playlist id 2 is sorted by date_added, newest first; every other playlist is sorted by id,
     * descending. Both branches refresh first and leave the Realm open, because the results they
     * return are live.
     */
    public List<Combination> getByPlaylistID(long playListID) {
        if (playListID == 2) {
            Realm realm = Realm.getDefaultInstance();
            realm.refresh();
            return realm.where(Combination.class)
                    .equalTo("playListId", playListID)
                    .sort("date_added", Sort.DESCENDING)
                    .findAll();
        } else {
            Realm realm = Realm.getDefaultInstance();
            realm.refresh();
            return realm.where(Combination.class)
                    .equalTo("playListId", playListID)
                    .sort("id", Sort.DESCENDING)
                    .findAll();
        }

    }

    /**
     * Returns true when at least one row carries both the given combiID and the given playListId.
     */
    public Boolean isExists(long combiID, long playListId) {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        Combination result = realm.where(Combination.class).equalTo("playListId", playListId).equalTo("combiID", combiID).findFirst();
        boolean checkResult = result != null;
        realm.close();
        return checkResult;
    }

    /**
     * Returns an unmanaged copy of the first row that matches both ids. It returns null when
     * nothing matches, and also when the lookup or copy throws; that exception is printed.
     */
    public Combination getTrack(long combiID, long playListId) {
        final Combination[] track = {null};
        Realm realm = Realm.getDefaultInstance();
        try {
            Combination result = realm.where(Combination.class).equalTo("playListId", playListId).equalTo("combiID", combiID).findFirst();
            if (result != null) track[0] = realm.copyFromRealm(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        realm.close();
        return track[0];
    }

    /**
     * Checks the combiID across all playlists. It does not refresh, so it reads whatever version
     * this thread already holds.
     */
    public Boolean isExistsByID(long combiID) {
        Realm realm = Realm.getDefaultInstance();
        Combination result = realm.where(Combination.class).equalTo("combiID", combiID).findFirst();
        boolean checkResult = result != null;
        realm.close();
        return checkResult;
    }

    /**
     * Counts the playlist's combinations after a refresh, without loading any objects.
     */
    public long getSize(long playListId) {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        long size = realm.where(Combination.class).equalTo("playListId", playListId).count();
        realm.close();
        return size;
    }

    /**
     * Returns the largest id among all combinations. Realm's max gives null when there are none.
     */
    public Number currentIdNum() {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        Number max = realm.where(Combination.class).max("id");
        realm.close();
        return max;
    }
}
