/*
 * Stand-in for Realm Java 4.x (io.realm.exceptions.RealmException), whose native engine does not
 * load on a JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm.exceptions;

/**
 * Thrown by the Realm stand-in where Realm throws it: a class outside the schema, a value that
 * cannot be read from JSON.
 */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
