/*
 * Runs application start-up: it starts Mobile Ads and creates an AppOpenManager, configures the
 * default Realm, makes sure two playlist records exist, and then initializes Hawk storage without
 * encryption. initRealm must set the default configuration before isExists or
 * createDefaultRecentPlaylist run, because both open Realm.getDefaultInstance. Each playlist is
 * written by an asynchronous transaction only when a query by playListID finds no record.
 */
package com.valrira.mp3player.base;

import android.app.Application;

import com.valrira.mp3player.common.Ads.AppOpenManager;
import com.valrira.mp3player.model.PlaylistContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class BaseApplication extends Application {
    /**
     * Static, so the manager is kept for the life of the process.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        initAdsOpenApp();
        initRealm();
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();
    }


    private void initAdsOpenApp() {
        // The completion callback is empty, so start-up does not wait for ads initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }


    private void initRealm() {
        Realm.init(this);
        // A schema change deletes the stored file instead of migrating it; the existence checks
        // below then recreate both default playlists in this same run.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("protocol.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);

        //Create main Playlist
        if (!isExists(1L)) {
            // This instance stays open until the asynchronous write ends and is closed in both
            // onSuccess and onError; the execute callback receives its own separate Realm.
            final Realm realm = Realm.getDefaultInstance();
            final PlaylistContent item = new PlaylistContent();
            item.setPlayListID(1L);
            // Playlist 1 is stored with a fixed display name.
            item.setPlayListName("Mục yêu thích của tôi");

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
        // Runs whether or not playlist 1 already existed, so both defaults are checked at every
        // start.
        createDefaultRecentPlaylist();
    }


    private void createDefaultRecentPlaylist() {

        //Create recents Playlist
        if (!isExists(2L)) {
            // Same pattern as playlist 1: this instance is closed only in the success or error
            // callback.
            final Realm realm = Realm.getDefaultInstance();
            final PlaylistContent item = new PlaylistContent();
            item.setPlayListID(2L);
            item.setPlayListName("Recents");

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
    }


    /**
     * Opens and closes a default Realm on each call; the result is true only when a
     * PlaylistContent has playListID equal to idPlaylist.
     */
    public Boolean isExists(long idPlaylist) {
        Realm realm = Realm.getDefaultInstance();
        PlaylistContent item = realm.where(PlaylistContent.class).equalTo("playListID", idPlaylist).findFirst();
        realm.close();
        if (item == null) {
            return false;
        } else {
            return true;
        }
    }
}
