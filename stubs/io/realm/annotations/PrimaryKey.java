// Stand-in for the Realm Java library's @PrimaryKey annotation (io.realm.annotations).
// The real library needs Android-only native code and a Gradle bytecode transformer, so it
// cannot run in this Maven/Robolectric build; the in-memory io.realm stand-in reads this
// annotation by reflection to upsert rows.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a row: copyToRealmOrUpdate replaces the stored row with
 * the same value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
