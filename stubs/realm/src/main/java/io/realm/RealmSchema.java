/*
 * Stand-in for Realm Java 4.x (io.realm.RealmSchema), whose native engine does not load on a JVM.
 * Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * The classes of a Realm, by class name (the simple name of the model class).
 */
public class RealmSchema {

    private final Realm realm;

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    /** The schema of the class with this name, or null when the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        RealmConfiguration configuration = realm.getConfiguration();
        Iterable<? extends Class<?>> classes = configuration.acceptsAnyClass()
            ? realm.store().storedClasses()
            : configuration.getRealmObjectClasses();
        for (Class<?> clazz : classes) {
            if (clazz.getSimpleName().equals(className)) {
                return new RealmObjectSchema(ModelInfo.of(clazz));
            }
        }
        return null;
    }
}
