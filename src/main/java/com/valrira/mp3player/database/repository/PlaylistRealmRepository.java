/*
 * Persists PlaylistContent records in the default Realm, matched by playListID. Saves, updates and
 * the delete run as async transactions and close the caller-thread Realm in their success or error
 * callbacks. None of them notify the listener. Lookups refresh where needed and copy results out
 * before closing, except getAll, which returns live results from an instance it leaves open.
 */
package com.valrira.mp3player.database.repository;

import android.content.Context;

import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.model.PlaylistContent;

import io.realm.Realm;

import java.util.List;

public class PlaylistRealmRepository {


    private Context context;
    private RealmOperationListener listener;

    public PlaylistRealmRepository(Context context) {
        this.context = context;
    }

    public PlaylistRealmRepository(Context context, RealmOperationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Upserts by primary key on Realm's background thread, then refreshes and closes the caller's
     * instance. updateAsync does exactly the same.
     */
    public void saveAsync(final PlaylistContent item) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm1) {
                realm1.copyToRealmOrUpdate(item);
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

    public void updateAsync(final PlaylistContent item) {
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
     * Deletes the first playlist whose playListID matches. Combination rows that carry this
     * playlist's id are not touched here.
     */
    public void deleteByPlaylistID(final long playListID) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(PlaylistContent.class).findAll().where().equalTo("playListID", playListID).findFirst().deleteFromRealm();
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
     * Sorts ascending by playListID and keeps the Realm open so the live results stay usable.
     */
    public List<PlaylistContent> getAll() {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        return realm.where(PlaylistContent.class).sort("playListID").findAll();
    }

    /**
     * Returns an unmanaged copy, so the result outlives the close below. Any exception from the
     * lookup or copy is printed, and the method returns null instead.
     */
    public PlaylistContent getById(long id) {
        PlaylistContent playlist;
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        try {
            PlaylistContent result = realm.where(PlaylistContent.class).equalTo("playListID", id).findFirst();
            playlist = realm.copyFromRealm(result);
        } catch (Exception e) {
            playlist = null;
            e.printStackTrace();
        }
        realm.close();
        return playlist;
    }

    /**
     * Returns true when a playlist with playListId exists; the query filters only on that field.
     */
    public Boolean isExists(long id, long playListId) {
        Realm realm = Realm.getDefaultInstance();
        PlaylistContent result = realm.where(PlaylistContent.class).equalTo("playListID", playListId).findFirst();
        boolean checkResult;
        if (result == null) {
            checkResult = false;
        } else checkResult = true;
        realm.close();
        return checkResult;
    }

    /**
     * Returns the highest playListID, or null when there are no playlists. It does not refresh
     * first.
     */
    public Number currentIdNum() {
        Realm realm = Realm.getDefaultInstance();
        Number max = realm.where(PlaylistContent.class).max("playListID");
        realm.close();
        return max;
    }

    /**
     * Refreshes to the latest committed version before counting every playlist.
     */
    public long getCount() {
        Realm realm = Realm.getDefaultInstance();
        realm.refresh();
        long count = realm.where(PlaylistContent.class).count();
        realm.close();
        return count;
    }
}
