/*
 * Stand-in for Realm Java 4.x (io.realm.RealmChangeListener), whose native engine does not load on
 * a JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * Called on the thread that registered it, after a write transaction on the same Realm file has
 * been committed (from any thread).
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
