/*
 * Stand-in for Realm Java 4.x (io.realm.internal.RealmObjectProxy), whose native engine does not
 * load on a JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm.internal;

/**
 * Implemented by the runtime subclasses of the models that the Realm stand-in hands out. The models'
 * constructors call realm$injectObjectContext() when they find themselves to be one; the stand-in
 * has no context to inject, so it does nothing.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
