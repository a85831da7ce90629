/*
 * Stand-in for Realm Java 4.x (io.realm.annotations.RealmModule), whose native engine does not load
 * on a JVM. The in-memory Realm of stubs/realm reads it at run time to know a configuration's classes.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the model classes that make up the schema of the configurations built with this module.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    /** The model classes of the module. */
    Class<?>[] classes() default {};

    /** Kept for the callers; a configuration uses exactly the modules it is given either way. */
    boolean library() default false;
}
