/*
 * Stand-in for Realm Java 4.x (io.realm.RealmObjectSchema), whose native engine does not load on a
 * JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

/**
 * The schema of one model class, read from the class: its persisted fields (instance fields that
 * are neither static nor transient), their types and its @PrimaryKey.
 */
public class RealmObjectSchema {

    private final ModelInfo info;

    RealmObjectSchema(ModelInfo info) {
        this.info = info;
    }

    /** The simple name of the model class. */
    public String getClassName() {
        return info.className;
    }

    /** The name of the @PrimaryKey field; IllegalStateException when the class has none, as in Realm. */
    public String getPrimaryKey() {
        if (info.primaryKey == null) {
            throw new IllegalStateException(info.className + " doesn't have a primary key.");
        }
        return info.primaryKey;
    }

    /** The type of a field; IllegalArgumentException when the class has no such field. */
    public RealmFieldType getFieldType(String fieldName) {
        RealmFieldType type = info.types.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException(String.format("Field name doesn't exist on object '%s': %s", info.className, fieldName));
        }
        return type;
    }

    public boolean hasField(String fieldName) {
        return info.hasField(fieldName);
    }
}
