// Stand-in for the Realm Java library's RealmResults. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build uses a small in-memory stand-in.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The rows a query matched, in query order. Unlike Realm's live results, this is a snapshot taken
 * when the query ran; the elements are the stored objects themselves.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * A query over these rows only.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, rows);
    }

    /**
     * Deletes every row in these results from the Realm. It must run inside a write transaction.
     */
    public boolean deleteAllFromRealm() {
        for (E row : rows) {
            row.deleteFromRealm();
        }
        return !rows.isEmpty();
    }
}
