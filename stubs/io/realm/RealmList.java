// Stand-in for the Realm Java library's RealmList. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build uses a small in-memory stand-in. No model
// has a RealmList field; the project only names the type in its Parceler collection converter,
// so an unmanaged list is all it needs.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list, like an unmanaged RealmList.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
