/*
 * Stand-in for Realm Java 4.x (io.realm.RealmConfiguration), whose native engine does not load on a
 * JVM. Part of the in-memory Realm of stubs/realm.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names a Realm (its file name in the app's files directory) and its schema: the classes of its
 * modules' @RealmModule(classes = ...). Every configuration with the same path (and in-memory
 * setting) reaches the same stored data, for the life of the process; an in-memory one only while
 * an instance of it is open.
 */
public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final File directory;
    private final String fileName;
    private final boolean inMemory;
    private final boolean deleteRealmIfMigrationNeeded;
    private final Set<Class<? extends RealmModel>> classes;
    private final boolean anyClass;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.inMemory = builder.inMemory;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();
        for (Object module : builder.modules) {
            for (Class<?> clazz : module.getClass().getAnnotation(RealmModule.class).classes()) {
                classes.add(ModelInfo.of(clazz).modelClass);
            }
        }
        this.classes = Collections.unmodifiableSet(classes);
        this.anyClass = builder.modules.isEmpty();
    }

    public String getRealmFileName() {
        return fileName;
    }

    public String getPath() {
        return new File(directory, fileName).getAbsolutePath();
    }

    /**
     * The model classes of the configuration's modules. Without a module, any model class may be
     * used (Realm's default module holds every model of the app) and this set is empty.
     */
    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return classes;
    }

    boolean isInMemory() {
        return inMemory;
    }

    /** True when the configuration was given no module, so that any model class belongs to it. */
    boolean acceptsAnyClass() {
        return anyClass;
    }

    boolean hasClass(Class<?> modelClass) {
        return anyClass || classes.contains(modelClass);
    }

    /** Identifies the stored data this configuration reaches. */
    String storeKey() {
        return getPath() + (inMemory ? " (in memory)" : "");
    }

    @Override
    public String toString() {
        return "RealmConfiguration{path=" + getPath() + ", inMemory=" + inMemory
            + ", deleteRealmIfMigrationNeeded=" + deleteRealmIfMigrationNeeded
            + ", classes=" + (anyClass ? "any" : classes.size()) + "}";
    }

    public static class Builder {

        private final File directory;
        private String fileName = DEFAULT_REALM_NAME;
        private boolean inMemory;
        private boolean deleteRealmIfMigrationNeeded;
        private final Set<Object> modules = new LinkedHashSet<>();

        /** Needs Realm.init(Context) first, as Realm does: the Realm lives in the app's files directory. */
        public Builder() {
            this.directory = Realm.filesDirectory();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder inMemory() {
            this.inMemory = true;
            return this;
        }

        /** Kept for the callers: the stand-in's schema always is the one of the current classes. */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Sets the module, an instance of a class annotated with @RealmModule, whose classes make up the schema. */
        public Builder modules(Object baseModule) {
            if (baseModule == null) {
                throw new IllegalArgumentException("A non-null module must be provided");
            }
            if (!baseModule.getClass().isAnnotationPresent(RealmModule.class)) {
                throw new IllegalArgumentException(baseModule.getClass().getCanonicalName()
                    + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            modules.clear();
            modules.add(baseModule);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
