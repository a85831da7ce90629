/*
 * Stand-in for Realm Java 4.x (io.realm.RealmFieldType), whose native engine does not load on a
 * JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * Type of a persisted field, as the schema reads it from the field's Java type: byte, short, int,
 * long (and their boxes) are INTEGER, float FLOAT, double DOUBLE, java.util.Date DATE, a model
 * class OBJECT, RealmList LIST.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST
}
