/*
 * Part of the in-memory stand-in for Realm Java 4.x (stubs/realm), whose native engine does not load
 * on a JVM: the data of one Realm file, shared by every Realm instance opened on it.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The stored objects of one configuration path, by model class, in insertion order. A stored object
 * is itself the instance handed out (a runtime subclass of its model, see ModelInfo), so every
 * Realm instance and thread sees the same objects: there is no versioned snapshot per thread, and a
 * reader sees a writer's changes as they are made.
 * <p>
 * One write transaction at a time (a lock held from beginTransaction to commit or cancel). A
 * cancelled transaction removes the objects it created, puts back those it deleted, and restores
 * the fields written through the stand-in (createOrUpdateObjectFromJson, realmSet$, unlinking on
 * delete); a field a model writes directly in a cancelled transaction keeps its value.
 * <p>
 * An in-memory store is dropped when its last Realm instance closes, as Realm does.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String key;
    final boolean inMemory;
    private int openCount;

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmModel>> primaryKeys = new HashMap<>();
    private volatile long version;

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Thread writer;
    private final Set<RealmModel> created = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
    private final List<RealmModel> deleted = new ArrayList<>();
    private final Map<RealmModel, Map<String, Object>> before = new IdentityHashMap<>();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(String key, boolean inMemory) {
        this.key = key;
        this.inMemory = inMemory;
    }

    // ---------------------------------------------------------------- opening and closing

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            String key = configuration.storeKey();
            RealmStore store = STORES.get(key);
            if (store == null) {
                store = new RealmStore(key, configuration.isInMemory());
                STORES.put(key, store);
            }
            store.openCount++;
            return store;
        }
    }

    void release() {
        synchronized (STORES) {
            openCount--;
            if (openCount <= 0 && inMemory && STORES.get(key) == this) {
                STORES.remove(key);
            }
        }
    }

    // ---------------------------------------------------------------- reading

    long version() {
        return version;
    }

    /** A copy of the stored objects of a model class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> objects(Class<?> modelClass) {
        List<RealmModel> table = tables.get(modelClass);
        return table == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) table);
    }

    synchronized Set<Class<?>> storedClasses() {
        return new java.util.LinkedHashSet<>(tables.keySet());
    }

    synchronized RealmModel findByPrimaryKey(ModelInfo info, Object value) {
        Map<Object, RealmModel> index = primaryKeys.get(info.modelClass);
        return index == null ? null : index.get(indexKey(value));
    }

    private static Object indexKey(Object value) {
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : value;
    }

    static RealmStore of(Object object) {
        return object instanceof RealmObject ? ((RealmObject) object).realm$store : null;
    }

    // ---------------------------------------------------------------- writing

    void requireTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Puts a new object (a proxy instance whose primary key, if any, is set) into the store. */
    void add(RealmModel object, ModelInfo info) {
        requireTransaction();
        synchronized (this) {
            if (info.primaryKey != null) {
                Object key = info.get(object, info.primaryKey);
                if (key == null) {
                    throw new IllegalArgumentException("Primary key value of " + info.className + " must not be null");
                }
                Map<Object, RealmModel> index = primaryKeys.get(info.modelClass);
                if (index == null) {
                    index = new HashMap<>();
                    primaryKeys.put(info.modelClass, index);
                }
                if (index.containsKey(indexKey(key))) {
                    throw new RealmException(String.format("Primary key value already exists: %s in %s", key, info.className));
                }
                index.put(indexKey(key), object);
            }
            List<RealmModel> table = tables.get(info.modelClass);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(info.modelClass, table);
            }
            table.add(object);
            ((RealmObject) object).realm$store = this;
            created.add(object);
            version++;
        }
        // As in Realm, a list field of a stored object is never null.
        for (Map.Entry<String, RealmFieldType> field : info.types.entrySet()) {
            if (field.getValue() == RealmFieldType.LIST) {
                RealmList<?> list = (RealmList<?>) info.get(object, field.getKey());
                if (list == null) {
                    list = new RealmList<>();
                    info.set(object, field.getKey(), list);
                }
                list.manage(this, info.linkedClass(field.getKey()));
            }
        }
    }

    /** Writes a field of a stored object: what a realmSet$ method of a proxy does. */
    static void write(RealmModel object, ModelInfo info, String field, Object value) {
        RealmStore store = of(object);
        if (store == null) {
            info.set(object, field, value);
            return;
        }
        store.set(object, info, field, value);
    }

    void set(RealmModel object, ModelInfo info, String field, Object value) {
        if (field.equals(info.primaryKey)) {
            Object current = info.get(object, field);
            boolean same = current == null ? value == null : (value != null && indexKey(current).equals(indexKey(value)));
            if (!same) {
                throw new RealmException(String.format("Primary key field '%s' cannot be changed after object was created.", field));
            }
        }
        synchronized (this) {
            remember(object);
            if (info.types.get(field) == RealmFieldType.LIST) {
                // As in Realm, the stored list keeps its identity and takes the given elements
                // (none for null).
                setList(object, info, field, (List<?>) value);
            } else {
                info.set(object, field, value);
            }
            version++;
        }
    }

    @SuppressWarnings("unchecked")
    private void setList(RealmModel object, ModelInfo info, String field, List<?> elements) {
        RealmList<Object> list = (RealmList<Object>) info.get(object, field);
        if (list == null) {
            list = new RealmList<>();
            info.set(object, field, list);
        }
        list.manage(this, info.linkedClass(field));
        if (elements != list) {
            List<?> copy = elements == null ? new ArrayList<>() : new ArrayList<>(elements);
            list.clear();
            list.addAll(copy);
        }
    }

    /** Deletes a stored object, and removes it from every list and to-one field that links to it. */
    void delete(RealmModel object) {
        requireTransaction();
        ModelInfo info = ModelInfo.of(object);
        synchronized (this) {
            List<RealmModel> table = tables.get(info.modelClass);
            if (table == null || !removeIdentical(table, object)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            if (info.primaryKey != null) {
                Map<Object, RealmModel> index = primaryKeys.get(info.modelClass);
                Object key = info.get(object, info.primaryKey);
                if (index != null && key != null) {
                    index.remove(indexKey(key));
                }
            }
            ((RealmObject) object).realm$store = null;
            if (!created.remove(object)) {
                deleted.add(object);
            }
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                ModelInfo holderInfo = ModelInfo.of(entry.getKey());
                for (Map.Entry<String, RealmFieldType> field : holderInfo.types.entrySet()) {
                    if (field.getValue() != RealmFieldType.OBJECT && field.getValue() != RealmFieldType.LIST) {
                        continue;
                    }
                    Class<?> linked = holderInfo.linkedClass(field.getKey());
                    if (linked != null && !linked.isAssignableFrom(info.modelClass)) {
                        continue;
                    }
                    for (RealmModel holder : entry.getValue()) {
                        Object value = holderInfo.get(holder, field.getKey());
                        if (value == object) {
                            remember(holder);
                            holderInfo.set(holder, field.getKey(), null);
                        } else if (value instanceof List && containsIdentical((List<?>) value, object)) {
                            remember(holder);
                            while (removeIdentical((List<?>) value, object)) {
                                // every occurrence
                            }
                        }
                    }
                }
            }
            version++;
        }
    }

    private static boolean containsIdentical(List<?> list, Object object) {
        for (Object element : list) {
            if (element == object) {
                return true;
            }
        }
        return false;
    }

    private static boolean removeIdentical(List<?> list, Object object) {
        for (Iterator<?> i = list.iterator(); i.hasNext(); ) {
            if (i.next() == object) {
                i.remove();
                return true;
            }
        }
        return false;
    }

    /** Keeps the field values an object had before the running transaction first wrote it. */
    private void remember(RealmModel object) {
        if (writer != Thread.currentThread() || created.contains(object) || before.containsKey(object)) {
            return;
        }
        ModelInfo info = ModelInfo.of(object);
        Map<String, Object> values = new HashMap<>();
        for (String field : info.fields.keySet()) {
            Object value = info.get(object, field);
            values.put(field, value instanceof List ? new ListContent((List<?>) value) : value);
        }
        before.put(object, values);
    }

    private static final class ListContent {
        final List<?> list;
        final List<Object> elements;

        ListContent(List<?> list) {
            this.list = list;
            this.elements = new ArrayList<Object>(list);
        }

        @SuppressWarnings("unchecked")
        List<?> restore() {
            ((List<Object>) list).clear();
            ((List<Object>) list).addAll(elements);
            return list;
        }
    }

    // ---------------------------------------------------------------- transactions

    void begin() {
        writeLock.lock();
        writer = Thread.currentThread();
    }

    void commit() {
        synchronized (this) {
            created.clear();
            deleted.clear();
            before.clear();
            version++;
        }
        writer = null;
        writeLock.unlock();
        notifyListeners();
    }

    void cancel() {
        synchronized (this) {
            for (Map.Entry<RealmModel, Map<String, Object>> entry : before.entrySet()) {
                ModelInfo info = ModelInfo.of(entry.getKey());
                for (Map.Entry<String, Object> value : entry.getValue().entrySet()) {
                    Object restored = value.getValue() instanceof ListContent ? ((ListContent) value.getValue()).restore() : value.getValue();
                    info.set(entry.getKey(), value.getKey(), restored);
                }
            }
            for (RealmModel object : created) {
                ModelInfo info = ModelInfo.of(object);
                removeIdentical(tables.get(info.modelClass), object);
                if (info.primaryKey != null) {
                    primaryKeys.get(info.modelClass).remove(indexKey(info.get(object, info.primaryKey)));
                }
                ((RealmObject) object).realm$store = null;
            }
            for (RealmModel object : deleted) {
                ModelInfo info = ModelInfo.of(object);
                tables.get(info.modelClass).add(object);
                if (info.primaryKey != null) {
                    primaryKeys.get(info.modelClass).put(indexKey(info.get(object, info.primaryKey)), object);
                }
                ((RealmObject) object).realm$store = this;
            }
            created.clear();
            deleted.clear();
            before.clear();
            version++;
        }
        writer = null;
        writeLock.unlock();
    }

    // ---------------------------------------------------------------- change listeners

    /**
     * A change listener of a RealmResults or a RealmObject, called on its thread after each commit:
     * through the thread's Looper when it has one (or sooner, by refresh()), else by the next
     * commit or refresh() made on that thread.
     */
    private static final class Listener implements Runnable {
        final Object owner;
        final RealmChangeListener<Object> listener;
        final Realm realm;
        final Thread thread = Thread.currentThread();
        final Handler handler;
        final AtomicBoolean pending = new AtomicBoolean();

        Listener(Object owner, RealmChangeListener<Object> listener, Realm realm) {
            this.owner = owner;
            this.listener = listener;
            this.realm = realm;
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
        }

        @Override
        public void run() {
            if (pending.compareAndSet(true, false) && !realm.isClosed()) {
                listener.onChange(owner);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void addListener(Object owner, RealmChangeListener<?> listener, Realm realm) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(new Listener(owner, (RealmChangeListener<Object>) listener, realm));
    }

    void removeListener(Object owner, RealmChangeListener<?> listener) {
        for (Listener each : listeners) {
            if (each.owner == owner && each.listener == listener) {
                listeners.remove(each);
            }
        }
    }

    void removeListeners(Realm realm) {
        for (Listener listener : listeners) {
            if (listener.realm == realm) {
                listeners.remove(listener);
            }
        }
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            if (listener.realm.isClosed()) {
                listeners.remove(listener);
                continue;
            }
            listener.pending.set(true);
            if (listener.handler != null) {
                listener.handler.post(listener);
            } else if (listener.thread == Thread.currentThread()) {
                listener.run();
            }
        }
    }

    /** Calls now the listeners of this thread's instance that a commit has made pending. */
    void deliverPending(Realm realm) {
        for (Listener listener : listeners) {
            if (listener.realm == realm && listener.thread == Thread.currentThread()) {
                listener.run();
            }
        }
    }
}
