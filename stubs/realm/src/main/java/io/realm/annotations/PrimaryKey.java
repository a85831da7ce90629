/*
 * Stand-in for Realm Java 4.x (io.realm.annotations.PrimaryKey), whose native engine does not load
 * on a JVM. The in-memory Realm of stubs/realm reads it at run time.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies an object of its model: createOrUpdateObjectFromJson finds the
 * stored object by it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
