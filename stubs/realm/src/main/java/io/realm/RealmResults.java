/*
 * Stand-in for Realm Java 4.x (io.realm.RealmResults), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The objects a query found. Live: the query runs again when the Realm has changed since it last
 * ran (an object created, deleted or written through the stand-in, or a transaction committed), so
 * size(), get() and first() always see the current data. An iterator walks the objects as they were
 * when it was made, so a loop may delete what it walks. Read-only.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmStore store;
    private final RealmQuery.Source<E> source;
    private List<E> found;
    private long foundVersion;

    RealmResults(Realm realm, RealmStore store, RealmQuery.Source<E> source) {
        this.realm = realm;
        this.store = store;
        this.source = source;
    }

    private synchronized List<E> found() {
        if (store == null) {
            return source.load();
        }
        long version = store.version();
        if (found == null || version != foundVersion) {
            found = source.load();
            foundVersion = version;
        }
        return found;
    }

    @Override
    public E get(int location) {
        return found().get(location);
    }

    @Override
    public int size() {
        return found().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(found())).iterator();
    }

    /** The first object; IndexOutOfBoundsException when there is none. */
    public E first() {
        List<E> objects = found();
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(0);
    }

    /** These objects sorted ascending on a field, as new live results. */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** These objects sorted on a field, as new live results. */
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        return new RealmResults<E>(realm, store, new RealmQuery.Source<E>() {
            @Override
            public List<E> load() {
                List<E> objects = new ArrayList<>(source.load());
                RealmQuery.sort(objects, fieldName, sortOrder);
                return objects;
            }
        });
    }

    /** Deletes every object of these results from the Realm, inside a write transaction. */
    public boolean deleteAllFromRealm() {
        List<E> objects = new ArrayList<>(found());
        if (store != null) {
            store.requireTransaction();
        }
        for (E object : objects) {
            if (!(object instanceof RealmObject)) {
                throw new IllegalStateException("Only managed objects can be deleted: " + object);
            }
            ((RealmObject) object).deleteFromRealm();
        }
        return !objects.isEmpty();
    }

    /**
     * Calls the listener with these results on this thread after each write transaction committed
     * on their Realm, until the thread's instance of that Realm is closed.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm owner = realm != null ? realm : (store != null ? Realm.localInstance(store) : null);
        if (owner == null) {
            throw new IllegalStateException("Only results of a managed Realm can have listeners.");
        }
        owner.checkOpen();
        store.addListener(this, listener, owner);
    }
}
