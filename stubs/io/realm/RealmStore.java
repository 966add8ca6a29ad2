// Part of the stand-in for the Realm Java library. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build keeps each Realm file as an in-memory
// store instead.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The rows of one Realm file, kept in memory: one table per model class, keyed by the
 * @PrimaryKey value, in insertion order. A write transaction works on a copy of the tables that
 * only the writing thread sees; commit publishes it and cancel drops it. Other threads keep
 * reading the last committed tables. One writer at a time, as in Realm.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> committed = new HashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> working;

    private RealmStore() {
    }

    /**
     * One store per file path, so each app data directory starts empty like a fresh install.
     */
    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    void beginTransaction() {
        writeLock.lock();
        synchronized (this) {
            working = copyTables(committed);
        }
    }

    void commitTransaction() {
        checkInTransaction();
        synchronized (this) {
            committed = working;
            working = null;
        }
        writeLock.unlock();
    }

    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            working = null;
        }
        writeLock.unlock();
    }

    /**
     * The stored rows of a class as this thread sees them: its open transaction, or the last
     * commit.
     */
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
                writeLock.isHeldByCurrentThread() ? working : committed;
        List<E> rows = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table.values()) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    /**
     * Stores a copy of the object, replacing the row with the same primary key, and returns the
     * stored copy.
     */
    synchronized <E extends RealmObject> E upsert(E object) {
        checkInTransaction();
        E stored = copy(object);
        stored.realmStore = this;
        LinkedHashMap<Object, RealmObject> table = working.get(object.getClass());
        if (table == null) {
            table = new LinkedHashMap<>();
            working.put(object.getClass(), table);
        }
        table.put(primaryKey(object), stored);
        return stored;
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> table = working.get(object.getClass());
        if (table != null) {
            table.remove(primaryKey(object));
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> copyTables(
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * A new unmanaged object with the same values in every persisted field (static and transient
     * fields are not persisted).
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E source) {
        try {
            Constructor<? extends RealmObject> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = source.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(source));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    static Object primaryKey(RealmObject object) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return value(object, field);
                }
            }
        }
        throw new IllegalArgumentException(
                "A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().getName());
    }

    /**
     * The model field with this Java name, declared by the class or one of its superclasses.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(
                "Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object value(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
