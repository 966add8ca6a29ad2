// Stand-in for the Realm Java library's Sort enum. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build uses a small in-memory stand-in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
