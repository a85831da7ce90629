/*
 * Stand-in for Realm Java 4.x (io.realm.Sort), whose native engine does not load on a JVM. Part of
 * the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * Sort order of findAllSorted and sort. Nulls come first in ascending order, last in descending
 * order.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
