/*
 * Stand-in for Realm Java 4.x (io.realm.RealmQuery), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

/**
 * A query over the stored objects of a model class, or over the elements of a RealmList.
 * <p>
 * Conditions are joined by AND; or() starts an alternative, and AND binds tighter than OR, so
 * {@code a.b.or().c.d} is {@code (a AND b) OR (c AND d)}; beginGroup()/endGroup() bracket a group;
 * not() negates the next condition or group. A field name may be a path through to-one and list
 * fields ("bestDeal.identifier", "washingProgramsSet.washingType"): through a list, a condition holds
 * when it holds for any element. Field names and value types are checked against the model, as
 * Realm does.
 */
public class RealmQuery<E> {

    /** Loads the objects a query or its results read. */
    interface Source<E> {
        List<E> load();
    }

    interface Condition {
        boolean test(Object object);
    }

    private static final class Group {
        final boolean negated;
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<Condition>());
        }

        List<Condition> current() {
            return alternatives.get(alternatives.size() - 1);
        }

        /** An unchanging copy, so results keep the conditions they were found with. */
        Condition freeze() {
            final List<List<Condition>> frozen = new ArrayList<>();
            for (List<Condition> alternative : alternatives) {
                frozen.add(new ArrayList<>(alternative));
            }
            final boolean not = negated;
            return new Condition() {
                @Override
                public boolean test(Object object) {
                    boolean any = false;
                    for (List<Condition> alternative : frozen) {
                        boolean all = true;
                        for (Condition condition : alternative) {
                            if (!condition.test(object)) {
                                all = false;
                                break;
                            }
                        }
                        if (all) {
                            any = true;
                            break;
                        }
                    }
                    return any != not;
                }
            };
        }
    }

    private final Realm realm;
    private final RealmStore store;
    private final ModelInfo info;
    private final List<E> list;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;

    RealmQuery(Realm realm, RealmStore store, ModelInfo info, List<E> list) {
        this.realm = realm;
        this.store = store;
        this.info = info;
        this.list = list;
        groups.push(new Group(false));
    }

    // ---------------------------------------------------------------- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, RealmFieldType.STRING);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, RealmFieldType.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, RealmFieldType.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, RealmFieldType.BOOLEAN);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, RealmFieldType.DOUBLE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, final String value) {
        checkField(fieldName, RealmFieldType.STRING);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return !same(fieldValue, value);
            }
        }));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, values, RealmFieldType.INTEGER);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, RealmFieldType.STRING);
    }

    /**
     * An int or long argument widens to this double overload in this stub and then fails the
     * DOUBLE type check on an integer field with a type-mismatch IllegalArgumentException, unlike
     * Realm, which has int, long, float and Date overloads of greaterThan.
     */
    public RealmQuery<E> greaterThan(String fieldName, final double value) {
        checkField(fieldName, RealmFieldType.DOUBLE);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue instanceof Number && ((Number) fieldValue).doubleValue() > value;
            }
        }));
    }

    /**
     * As with greaterThan here, an int or long argument lands on this double-only overload in this
     * stub and is refused for an integer field, unlike Realm, which offers int, long, float and
     * Date overloads.
     */
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, final double value) {
        checkField(fieldName, RealmFieldType.DOUBLE);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue instanceof Number && ((Number) fieldValue).doubleValue() >= value;
            }
        }));
    }

    /**
     * An int or long argument also widens to double in this stub and then fails the DOUBLE check
     * on an integer field, unlike Realm, whose int, long, float and Date overloads accept those
     * fields.
     */
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final double value) {
        checkField(fieldName, RealmFieldType.DOUBLE);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue instanceof Number && ((Number) fieldValue).doubleValue() <= value;
            }
        }));
    }

    /** The string field contains the value (case-sensitive). */
    public RealmQuery<E> contains(String fieldName, final String value) {
        checkField(fieldName, RealmFieldType.STRING);
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required for contains()");
        }
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue instanceof String && ((String) fieldValue).contains(value);
            }
        }));
    }

    public RealmQuery<E> isNull(String fieldName) {
        checkField(fieldName, null);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue == null;
            }
        }));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        checkField(fieldName, null);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue != null;
            }
        }));
    }

    /** A string field that is neither null nor "", or a list field with at least one element. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        RealmFieldType type = checkField(fieldName, null);
        if (type != null && type != RealmFieldType.STRING && type != RealmFieldType.LIST) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected STRING or LIST.", fieldName, type));
        }
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return (fieldValue instanceof String && !((String) fieldValue).isEmpty())
                    || (fieldValue instanceof List && !((List<?>) fieldValue).isEmpty());
            }
        }));
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        if (group.current().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        if (negateNext) {
            throw new UnsupportedOperationException("Missing condition after NOT");
        }
        group.alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced endGroup(): no group was begun");
        }
        Group group = groups.pop();
        groups.peek().current().add(group.freeze());
        return this;
    }

    // ---------------------------------------------------------------- results

    public RealmResults<E> findAll() {
        return results(condition(), null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        checkField(fieldName, null);
        return results(condition(), fieldName, sortOrder);
    }

    /** The first matching object, or null. */
    public E findFirst() {
        Condition condition = condition();
        for (E object : source().load()) {
            if (condition.test(object)) {
                return object;
            }
        }
        return null;
    }

    public long count() {
        return findAll().size();
    }

    /** The sum of a numeric field over the matching objects: a Long for an integer field, else a Double. */
    public Number sum(String fieldName) {
        RealmFieldType type = checkField(fieldName, null);
        if (type != null && type != RealmFieldType.INTEGER && type != RealmFieldType.FLOAT && type != RealmFieldType.DOUBLE) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected a number.", fieldName, type));
        }
        long longSum = 0;
        double doubleSum = 0;
        for (E object : findAll()) {
            Object value = ModelInfo.of(object).get(object, fieldName);
            if (value instanceof Number) {
                longSum += ((Number) value).longValue();
                doubleSum += ((Number) value).doubleValue();
            }
        }
        return type == null || type == RealmFieldType.INTEGER ? (Number) Long.valueOf(longSum) : (Number) Double.valueOf(doubleSum);
    }

    // ---------------------------------------------------------------- machinery

    private Source<E> source() {
        if (list != null) {
            return new Source<E>() {
                @Override
                public List<E> load() {
                    return new ArrayList<>(list);
                }
            };
        }
        final Class<?> modelClass = info.modelClass;
        return new Source<E>() {
            @Override
            public List<E> load() {
                return store.objects(modelClass);
            }
        };
    }

    private Condition condition() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup(): a group is still open");
        }
        if (realm != null) {
            realm.checkOpen();
        }
        return groups.peek().freeze();
    }

    private RealmResults<E> results(final Condition condition, final String sortField, final Sort sortOrder) {
        final Source<E> source = source();
        return new RealmResults<E>(realm, store, new Source<E>() {
            @Override
            public List<E> load() {
                List<E> found = new ArrayList<>();
                for (E object : source.load()) {
                    if (condition.test(object)) {
                        found.add(object);
                    }
                }
                if (sortField != null) {
                    sort(found, sortField, sortOrder);
                }
                return found;
            }
        });
    }

    private RealmQuery<E> add(Condition condition) {
        if (negateNext) {
            final Condition negated = condition;
            condition = new Condition() {
                @Override
                public boolean test(Object object) {
                    return !negated.test(object);
                }
            };
            negateNext = false;
        }
        groups.peek().current().add(condition);
        return this;
    }

    private RealmQuery<E> equal(String fieldName, final Object value, RealmFieldType valueType) {
        checkField(fieldName, valueType);
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                return same(fieldValue, value);
            }
        }));
    }

    private RealmQuery<E> in(String fieldName, final Object[] values, RealmFieldType valueType) {
        checkField(fieldName, valueType);
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return add(anyValue(fieldName, new Condition() {
            @Override
            public boolean test(Object fieldValue) {
                for (Object value : values) {
                    if (same(fieldValue, value)) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    /** A condition on an object: the test holds for one of the values its field path reaches. */
    private static Condition anyValue(String fieldName, final Condition test) {
        final String[] path = fieldName.split("\\.");
        return new Condition() {
            @Override
            public boolean test(Object object) {
                List<Object> values = new ArrayList<>();
                collect(object, path, 0, values);
                for (Object value : values) {
                    if (test.test(value)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The values a field path reaches from an object: one per list element it goes through. */
    static void collect(Object object, String[] path, int index, List<Object> values) {
        Object value = ModelInfo.of(object).get(object, path[index]);
        if (index == path.length - 1 || value == null) {
            values.add(value);
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (element != null) {
                    collect(element, path, index + 1, values);
                }
            }
        } else {
            collect(value, path, index + 1, values);
        }
    }

    static boolean same(Object fieldValue, Object value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            if (isIntegral(fieldValue) && isIntegral(value)) {
                return ((Number) fieldValue).longValue() == ((Number) value).longValue();
            }
            return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
        }
        return fieldValue.equals(value);
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }

    /**
     * Checks that a field path exists and, when a value type is given, that its last field has that
     * type, as Realm does; returns the type of the last field (null when the model is unknown, for a
     * query over an empty RealmList).
     */
    private RealmFieldType checkField(String fieldName, RealmFieldType valueType) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        if (info == null) {
            return null;
        }
        String[] path = fieldName.split("\\.");
        ModelInfo current = info;
        RealmFieldType type = null;
        for (int i = 0; i < path.length; i++) {
            if (current == null) {
                return null;
            }
            if (!current.hasField(path[i])) {
                throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", path[i], current.className));
            }
            type = current.types.get(path[i]);
            if (i < path.length - 1) {
                if (type != RealmFieldType.OBJECT && type != RealmFieldType.LIST) {
                    throw new IllegalArgumentException(String.format("Invalid query: field '%s' in class '%s' is of invalid type '%s'.", path[i], current.className, type));
                }
                Class<?> linked = current.linkedClass(path[i]);
                current = linked == null ? null : ModelInfo.of(linked);
            }
        }
        if (valueType != null && type != valueType) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected %s.", fieldName, type, valueType));
        }
        return type;
    }

    /** Sorts objects on a field path, nulls first in ascending order; stable. */
    static <T> void sort(List<T> objects, String fieldName, Sort sortOrder) {
        final String[] path = fieldName.split("\\.");
        Comparator<T> comparator = new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return compareValues(first(a), first(b));
            }

            private Object first(T object) {
                List<Object> values = new ArrayList<>();
                collect(object, path, 0, values);
                return values.isEmpty() ? null : values.get(0);
            }
        };
        Collections.sort(objects, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        throw new IllegalArgumentException("Can't sort on values of type " + a.getClass().getName());
    }
}
