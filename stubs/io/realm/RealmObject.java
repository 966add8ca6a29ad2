// Stand-in for the Realm Java library's RealmObject. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build uses a small in-memory stand-in.
package io.realm;

/**
 * Superclass of the stored models. A stored copy remembers its store so that it can delete
 * itself. The field is transient: Gson (through Hawk) serialises models, and it must not see it.
 */
public abstract class RealmObject {

    transient RealmStore realmStore;

    /**
     * Removes this row from its store. It must run inside a write transaction, like the real one.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("This object is not managed by Realm.");
        }
        realmStore.delete(this);
    }
}
