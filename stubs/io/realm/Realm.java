// Stand-in for the Realm Java library (io.realm.Realm). The real library needs Android-only
// native code and a Gradle bytecode transformer, so it cannot run in this Maven/Robolectric
// build. This one keeps each Realm file as an in-memory store (RealmStore) and offers only the
// members the project calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A handle on one Realm file. Reads always see the last commit, so refresh has nothing to do;
 * writes happen inside a transaction and store copies of the given objects.
 */
public class Realm {

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    // Async transactions run one after another on this background thread.
    private static final ExecutorService ASYNC_WRITES = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-writes");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(RealmStore.forPath(configuration.getPath()));
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Runs the transaction on a background thread and commits it; if it throws, nothing it wrote
     * is kept. The outcome is posted to the calling thread's Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Callbacks can only be posted to a thread with a Looper.");
        }
        final Handler handler = new Handler(looper);
        ASYNC_WRITES.execute(() -> {
            Realm backgroundRealm = new Realm(store);
            backgroundRealm.beginTransaction();
            try {
                transaction.execute(backgroundRealm);
                backgroundRealm.commitTransaction();
            } catch (final Throwable error) {
                backgroundRealm.store.cancelTransaction();
                handler.post(() -> onError.onError(error));
                return;
            }
            handler.post(onSuccess::onSuccess);
        });
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store.upsert(object));
        }
        return stored;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    /**
     * An unmanaged copy of a stored object. A null object throws, as in Realm.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return RealmStore.copy(realmObject);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    /**
     * Nothing to do: every read already sees the last commit.
     */
    public void refresh() {
    }

    /**
     * Nothing to release: the store lives in memory for the life of the process.
     */
    public void close() {
    }

    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return store.rows(clazz);
    }
}
