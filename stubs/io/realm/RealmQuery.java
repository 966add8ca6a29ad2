// Stand-in for the Realm Java library's RealmQuery. The real library needs Android-only native
// code and a Gradle bytecode transformer, so this build uses a small in-memory stand-in.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A query on the stored rows of one class, or on the rows of a RealmResults. Field names are the
 * model's Java field names. Chained conditions are joined with AND; or() starts an alternative.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> base;
    // Alternatives joined with OR; the conditions inside each one are joined with AND.
    private final List<List<Condition>> alternatives = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz, List<E> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.base = base;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        alternatives.get(alternatives.size() - 1).add(new Condition(RealmStore.field(clazz, fieldName), value));
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E row : base != null ? base : realm.rows(clazz)) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        if (sortField != null) {
            final Field field = RealmStore.field(clazz, sortField);
            Comparator<E> comparator = (a, b) -> compare(RealmStore.value(a, field), RealmStore.value(b, field));
            Collections.sort(matches, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return new RealmResults<>(realm, clazz, matches);
    }

    /**
     * The first match in query order, or null when nothing matches.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * The largest value of the field among the matches, or null when nothing matches.
     */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        boolean integral = field.getType() != float.class && field.getType() != double.class
                && field.getType() != Float.class && field.getType() != Double.class;
        Number max = null;
        for (E row : findAll()) {
            Number value = (Number) RealmStore.value(row, field);
            if (value == null) {
                continue;
            }
            if (max == null || (integral ? value.longValue() > max.longValue() : value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return integral ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(E row) {
        for (List<Condition> conditions : alternatives) {
            boolean all = true;
            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    // Nulls come first in ascending order.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static final class Condition {
        private final Field field;
        private final Long value;

        Condition(Field field, Long value) {
            this.field = field;
            this.value = value;
        }

        boolean matches(Object row) {
            Object fieldValue = RealmStore.value(row, field);
            if (value == null || fieldValue == null) {
                return value == fieldValue;
            }
            return fieldValue instanceof Number && ((Number) fieldValue).longValue() == value;
        }
    }
}
