/*
 * Stand-in for Realm Java 4.x (io.realm.RealmList), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A to-many field of a model: a plain list of (managed) objects, which the stand-in's queries and
 * sorts can read.
 */
public class RealmList<E> extends ArrayList<E> {

    private transient RealmStore store;
    private transient Class<?> elementClass;

    public RealmList() {
    }

    /** Called when the list becomes a field of a stored object. */
    void manage(RealmStore store, Class<?> elementClass) {
        this.store = store;
        if (elementClass != null) {
            this.elementClass = elementClass;
        }
    }

    /** A query over the elements of this list. */
    public RealmQuery<E> where() {
        Class<?> modelClass = elementClass;
        if (modelClass == null && !isEmpty()) {
            modelClass = ModelInfo.of(get(0)).modelClass;
        }
        return new RealmQuery<E>(null, store, modelClass == null ? null : ModelInfo.of(modelClass), this);
    }

    /** The elements of this list sorted ascending on a field. */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** The elements of this list sorted on a field. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().findAllSorted(fieldName, sortOrder);
    }

    /** Walks a snapshot: a merge on another thread may refill a stored list meanwhile. */
    @Override
    public java.util.Iterator<E> iterator() {
        return new ArrayList<>(this).iterator();
    }
}
