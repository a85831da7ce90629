/*
 * Stand-in for Realm Java 4.x (io.realm.Realm), whose native engine does not load on a JVM: an
 * in-memory Realm with the API the app calls (see the README, Stand-ins).
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread's instance of a Realm. As in Realm, getInstance gives a thread the same instance for the
 * same configuration, counting the calls, and close() closes it once it has been closed as many
 * times; an instance may only be used on the thread that got it. The data lives in memory (see
 * RealmStore), shared by every instance of the same configuration.
 * <p>
 * executeTransactionAsync runs the transaction at once on the calling thread (so a caller under
 * Robolectric needs no background thread or looper idling); a failure goes to its OnError.
 * Change listeners are called through the registering thread's Looper after each commit, or at once
 * by refresh() on that thread.
 */
public class Realm {

    private static final Logger LOGGER = Logger.getLogger("io.realm");
    private static volatile Context applicationContext;
    private static final ThreadLocal<Map<String, Realm>> LOCAL_INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private final RealmSchema schema = new RealmSchema(this);
    private int localCount;
    private volatile boolean closed;
    private boolean inTransaction;

    public interface Transaction {

        void execute(Realm realm);

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    // ---------------------------------------------------------------- instances

    /** Keeps the application context, whose files directory holds the Realms. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    static File filesDirectory() {
        Context context = applicationContext;
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> local = LOCAL_INSTANCES.get();
        Realm realm = local.get(configuration.storeKey());
        if (realm == null) {
            realm = new Realm(configuration, RealmStore.open(configuration));
            local.put(configuration.storeKey(), realm);
        }
        realm.localCount++;
        return realm;
    }

    /** How many times this thread has got its instance of the configuration without closing it. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = LOCAL_INSTANCES.get().get(configuration.storeKey());
        return realm == null ? 0 : realm.localCount;
    }

    /** This thread's open instance on a store, or null. */
    static Realm localInstance(RealmStore store) {
        for (Realm realm : LOCAL_INSTANCES.get().values()) {
            if (realm.store == store) {
                return realm;
            }
        }
        return null;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Closes this instance once close() has been called as often as getInstance gave it; a running
     * transaction is cancelled. Closing a closed instance does nothing.
     */
    public void close() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed) {
            LOGGER.warning(configuration.getPath() + " has been closed already.");
            return;
        }
        localCount--;
        if (localCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        LOCAL_INSTANCES.get().remove(configuration.storeKey());
        store.removeListeners(this);
        store.release();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    RealmStore store() {
        return store;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        checkOpen();
        return schema;
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.commit();
    }

    void cancelTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.cancel();
    }

    /** Runs the transaction and commits it; when it throws, cancels it and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    /** Runs the transaction now, on this thread; a failure is logged. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /** Runs the transaction now, on this thread; a failure goes to onError. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        try {
            executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            if (onError == null) {
                LOGGER.log(Level.WARNING, "async transaction failed", e);
            } else {
                onError.onError(e);
            }
        }
    }

    /** Calls now this thread's change listeners on this Realm that a commit has made pending. */
    public void refresh() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
        store.deliverPending(this);
    }

    // ---------------------------------------------------------------- objects

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        ModelInfo info = schemaInfo(clazz);
        return new RealmQuery<E>(this, store, info, null);
    }

    /** Creates an object of a class that has no primary key, inside a write transaction. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        store.requireTransaction();
        ModelInfo info = schemaInfo(clazz);
        if (info.primaryKey != null) {
            throw new RealmException(String.format("'%s' has a primary key, use 'createObject(Class<E>, Object)' instead.", info.className));
        }
        RealmModel object = info.newProxy();
        store.add(object, info);
        return (E) object;
    }

    /**
     * Creates or updates the object whose primary key is the JSON's, inside a write transaction,
     * and writes the JSON's fields into it, converted to the field types as Realm does (a string
     * "12" into a number field, a number or ISO-8601 string into a date). Fields absent from the
     * JSON keep their value; names that are not fields are ignored.
     */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkOpen();
        store.requireTransaction();
        if (clazz == null || json == null) {
            return null;
        }
        ModelInfo info = schemaInfo(clazz);
        if (info.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        try {
            return clazz.cast(fromJson(info, json));
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    /** Plain (unmanaged) deep copies of managed objects. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : realmObjects) {
            if (RealmStore.of(object) == null) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            result.add((E) copy(object, copies));
        }
        return result;
    }

    private static Object copy(Object object, Map<Object, Object> copies) {
        Object copy = copies.get(object);
        if (copy != null) {
            return copy;
        }
        ModelInfo info = ModelInfo.of(object);
        copy = info.newUnmanaged();
        copies.put(object, copy);
        for (Map.Entry<String, RealmFieldType> field : info.types.entrySet()) {
            Object value = info.get(object, field.getKey());
            if (value != null && field.getValue() == RealmFieldType.OBJECT) {
                value = copy(value, copies);
            } else if (value != null && field.getValue() == RealmFieldType.LIST) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    list.add(element == null ? null : copy(element, copies));
                }
                value = list;
            }
            info.set(copy, field.getKey(), value);
        }
        return copy;
    }

    private ModelInfo schemaInfo(Class<?> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Non-null class required");
        }
        ModelInfo info = ModelInfo.of(clazz);
        if (!configuration.hasClass(info.modelClass)) {
            throw new RealmException(String.format("%s is not part of the schema for this Realm.", clazz));
        }
        return info;
    }

    // ---------------------------------------------------------------- JSON

    private RealmModel fromJson(ModelInfo info, JSONObject json) throws JSONException {
        RealmModel object = null;
        if (info.primaryKey != null) {
            if (!json.has(info.primaryKey) || json.isNull(info.primaryKey)) {
                throw new IllegalArgumentException(String.format("JSON object doesn't have the primary key field '%s'.", info.primaryKey));
            }
            Object key = jsonValue(info, info.primaryKey, json);
            object = store.findByPrimaryKey(info, key);
            if (object == null) {
                object = info.newProxy();
                info.set(object, info.primaryKey, key);
                store.add(object, info);
            }
        } else {
            object = info.newProxy();
            store.add(object, info);
        }
        for (String field : info.fields.keySet()) {
            if (!field.equals(info.primaryKey) && json.has(field)) {
                store.set(object, info, field, jsonValue(info, field, json));
            }
        }
        return object;
    }

    private Object jsonValue(ModelInfo info, String field, JSONObject json) throws JSONException {
        Class<?> type = info.field(field).getType();
        if (json.isNull(field)) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException(String.format("Trying to set non-nullable field '%s' to null.", field));
            }
            return null;
        }
        switch (info.types.get(field)) {
            case STRING:
                return json.getString(field);
            case BOOLEAN:
                return json.getBoolean(field);
            case INTEGER: {
                long value = json.getLong(field);
                if (type == int.class || type == Integer.class) {
                    return (int) value;
                }
                if (type == short.class || type == Short.class) {
                    return (short) value;
                }
                if (type == byte.class || type == Byte.class) {
                    return (byte) value;
                }
                return value;
            }
            case FLOAT:
                return (float) json.getDouble(field);
            case DOUBLE:
                return json.getDouble(field);
            case DATE: {
                Object value = json.get(field);
                return value instanceof String ? JsonDates.parse((String) value) : new Date(json.getLong(field));
            }
            case OBJECT:
                return fromJson(schemaInfo(info.linkedClass(field)), json.getJSONObject(field));
            case LIST: {
                Class<?> linked = info.linkedClass(field);
                if (linked == null) {
                    throw new RealmException(String.format("Can't read list '%s' of %s from JSON: unknown element class", field, info.className));
                }
                ModelInfo elementInfo = schemaInfo(linked);
                JSONArray array = json.getJSONArray(field);
                RealmList<RealmModel> list = new RealmList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJson(elementInfo, array.getJSONObject(i)));
                }
                return list;
            }
            default:
                throw new IllegalStateException("unknown field type of " + field);
        }
    }

    @Override
    public String toString() {
        return "Realm{" + configuration.getPath() + (closed ? ", closed" : "") + "}";
    }
}
