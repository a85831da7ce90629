/*
 * Stand-in for Realm Java 4.x (io.realm.RealmObject), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * Base class of the models. An object the Realm stand-in hands out is managed: it is the stored
 * object itself, an instance of a runtime subclass of its model (see ModelInfo). An object made
 * with new is unmanaged.
 */
public abstract class RealmObject implements RealmModel {

    /** The store of a managed object, null for an unmanaged or deleted one. Never persisted. */
    transient RealmStore realm$store;

    protected RealmObject() {
    }

    /**
     * Deletes this object from its Realm, inside a write transaction; lists and to-one fields that
     * link to it lose it.
     */
    public final void deleteFromRealm() {
        RealmStore store = realm$store;
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }

    /**
     * Calls the listener with this object on this thread after each write transaction committed on
     * its Realm, until the thread's instance of that Realm is closed.
     */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore store = realm$store;
        if (store == null) {
            throw new IllegalArgumentException("Only RealmObjects managed by Realm can have listeners.");
        }
        Realm realm = Realm.localInstance(store);
        if (realm == null) {
            throw new IllegalStateException("No Realm instance of this object's Realm is open on this thread.");
        }
        store.addListener(this, listener, realm);
    }

    /** Stops calling the listener with this object; a listener it does not hold is ignored. */
    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        RealmStore store = realm$store;
        if (store != null) {
            store.removeListener(this, listener);
        }
    }
}
