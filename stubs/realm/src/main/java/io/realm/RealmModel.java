/*
 * Stand-in for Realm Java 4.x (io.realm.RealmModel), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * Marker of the model classes.
 */
public interface RealmModel {
}
