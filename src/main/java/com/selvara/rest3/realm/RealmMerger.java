/*
 * Upserts a list of entities into Realm inside one transaction and returns one Uri per entity, in
 * input order. transform opens a Realm instance and calls merge for each entity. merge turns
 * scalar fields and keys into JSON for createOrUpdateObjectFromJson, then walks cleared and set
 * relations, recursing into related entities. Relation fields are set reflectively through the
 * generated realmSet$ accessors. A static cache holds setters found by name, and a per-instance
 * cache maps entity names to model classes.
 */
package com.selvara.rest3.realm;

import android.content.ContentValues;
import android.net.Uri;

import androidx.core.util.Pair;

import com.selvara.rest3.Entity;
import com.selvara.rest3.Stack;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObjectSchema;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RealmMerger implements Stack.Transformer<List<Entity>, List<Uri>> {

    @Override
    public List<Uri> transform(final List<Entity> input) throws Exception {

        // Uris of the merged objects, filled inside the Realm transaction
        final List<Uri> transformed = new ArrayList<>(input.size());

        Realm realm = Realm.getInstance(configuration);

        final long start = new Date().getTime();

        try {
        // All entities share one transaction, so a failure on any entity leaves none of them
        // committed. Realm cancels the transaction when execute throws and rethrows the exception
        // to this caller.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                try {
                    for (Entity entity : input) {
                        RealmModel realmObject = merge(r, entity);
                        Uri persisted = UriUtils.makeUri(r, realmObject);
                        transformed.add(persisted);
                    }
                } catch (Exception e) {
                    logger.error("in realm transaction", e);
                    // Checked reflection and class-lookup exceptions can't leave execute, so they
                    // are wrapped, and the throw also triggers the rollback.
                    throw new RuntimeException(e);
                }
            }
        });
        } finally {
            // Closing in finally releases this Realm instance even when the transaction fails. The
            // returned Uris hold only strings, so they stay usable afterwards.
            realm.close();
        }

        long end = new Date().getTime();

        logger.info("merged {} entities in {} ms", input.size(), end - start);

        return transformed;
    }

    public RealmMerger(RealmConfiguration rc) {
        this.configuration = rc;
    }

    private RealmModel merge(Realm r, Entity entity) throws Exception {

        final String name = entity.name();

        // The schema found by entity name is reused below to check the field type of every
        // relation.
        RealmObjectSchema rs = r.getSchema().get(name);
        if (rs == null) {
            throw new IllegalStateException(String.format("can't find model with name '%s' in realm with config %s", name, r.getConfiguration()));
        }

        final JSONObject jo = new JSONObject();
        JSONObject values = makeJSONObject(entity.fields());
        JSONObject keys = makeJSONObject(entity.keys());

        try {
            for (Iterator<String> i = values.keys(); i.hasNext(); ) {
                String key = i.next();
                jo.put(key, values.get(key));
            }

            // Keys are copied after fields, so a key that also appears among the fields overwrites
            // it. For example, fields {id:1, title:"a"} and keys {id:2} give {id:2, title:"a"}.
            for (Iterator<String> i = keys.keys(); i.hasNext(); ) {
                String key = i.next();
                jo.put(key, keys.get(key));
            }
        } catch (JSONException e) {
            throw new RuntimeException("should not happen", e);
        }

        // createOrUpdateObjectFromJson updates the row whose primary key matches the JSON or
        // inserts a new one. It returns the managed object that the relation setters below act on.
        RealmModel object = r.createOrUpdateObjectFromJson(findModelClass(name, r), jo);

        final Collection<Entity.Relation> cleared = entity.clearedRelations();

        // Cleared relations are reset before new relations are applied, so a relation that is both
        // cleared and set ends with the new value.
        for (Entity.Relation relation : cleared) {
            final String relationName = relation.getName();
            RealmFieldType type = rs.getFieldType(relationName);
            switch (type) {
                case LIST:
                    // A RealmList argument resolves to the Object overload, which looks up a
                    // setter taking exactly RealmList.
                    RealmObjectSetValue(object, relationName, 
                        new RealmList());
                    break;

                case OBJECT:
                    // A null literal resolves to the RealmModel overload, as the more specific
                    // type, and that overload can find a setter without knowing an argument type.
                    RealmObjectSetValue(object, relationName, 
                        null);
                    break;

                default:
                    throw new IllegalStateException(String.format(Locale.US, "Can't clear relation %s whereas realm field type is %s", 
                        relationName, type));
            }
        }
        
        final Collection<Entity.Relation> relations = entity.relations().values();

        for (Entity.Relation relation : relations) {
            final String relationName = relation.getName();

            if (!rs.hasField(relationName)) {
                throw new IllegalStateException(String.format("model '%s' does not define a relation named '%s'", name, relationName));
            }

            final RealmFieldType type = rs.getFieldType(relationName);

            switch (relation.getType()) {
                case TO_MANY:

                    if (type != RealmFieldType.LIST) {
                        throw new IllegalStateException(String.format("trying to set a too many relationship named '%s' with a field type %s on instance of model %s", relationName, type, name));
                    }

                    Entity.ToManyRelation tmr = (Entity.ToManyRelation) relation;

                    List<RealmModel> sinks = new ArrayList<>();
                    // Related entities are merged recursively in the same transaction,
                    // depth-first, before the parent's field is set to them.
                    for (Entity e : tmr.getRelatedEntities()) {
                        sinks.add(merge(r, e));
                    }

                    RealmList<RealmModel> list = new RealmList<>();
                    list.addAll(sinks);

                    RealmObjectSetValue(object, relationName, list);
                    break;

                case TO_ONE:
                    if (type != RealmFieldType.OBJECT) {
                        throw new IllegalStateException(String.format(Locale.US, "trying to set a too one relationship named '%s' with a field type %s on instance of model %s", relationName, type, name));
                    }

                    Entity.ToOneRelation tor = (Entity.ToOneRelation) relation;
                    Entity relatedEntity = tor.getRelatedEntity();

                    // A null related entity clears the to-one field through the by-name setter
                    // lookup.
                    RealmModel sink = (relatedEntity != null) ? merge(r, relatedEntity) : null;

                    RealmObjectSetValue(object, relationName, sink);

                    break;

                case UNKNOWN:
                    throw new IllegalStateException("relation with type UNKNOWN can't be found here");
            }
        }

        return object;
    }

    /**
     * Resolves an entity name to its model class. It takes the class name the schema reports and
     * matches it against the simple names of the configuration's model classes. The first match is
     * stored in mapping, so later merges of the same name skip the scan.
     */
    private Class<? extends RealmModel> findModelClass(String modelName, Realm r) throws ClassNotFoundException {

        Class<? extends RealmModel> value = mapping.get(modelName);

        if (value == null) {

            RealmObjectSchema s = r.getSchema().get(modelName);
            if (s == null) {
                throw new ClassNotFoundException(String.format("for entity %s", modelName));
            }

            String targetSimpleName = s.getClassName();

            for (Class<? extends RealmModel> c : r.getConfiguration().getRealmObjectClasses()) {
                if (c.getSimpleName().equals(targetSimpleName)) {
                    value = c;
                    break;
                }
            }

            if (value == null) {
                throw new IllegalStateException(String.format("unable to find model %s in realm", targetSimpleName));
            }
            mapping.put(modelName, value);
        }
        return value;
    }

    /**
     * Copies ContentValues into a JSONObject and accepts only null, String, Long, Boolean, Double,
     * Float and Integer values. Anything else, such as a byte array, throws IllegalStateException.
     */
    private static JSONObject makeJSONObject(ContentValues cv) {
        JSONObject jo = new JSONObject();
        for (Map.Entry<String, Object> i : cv.valueSet()) {
            Object value = i.getValue();
            if (value != null && !(value instanceof String) && !(value instanceof Long) && !(value instanceof Boolean) && !(value instanceof Double) && !(value instanceof Float) && !(value instanceof Integer)) {
                throw new IllegalStateException(String.format("can't convert '%s' to JSON", value));
            }
            try {
                // Null is stored as JSONObject.NULL because putting a Java null removes the key.
                // This way the null reaches the upsert as an explicit value.
                jo.put(i.getKey(), value != null ? value : JSONObject.NULL);
            } catch (JSONException e) {
                throw new RuntimeException("should not happen", e);
            }
        }
        return jo;
    }
    
    /**
     * Looks up the realmSet$ method declared on the object's runtime class whose parameter type is
     * exactly the argument's class. merge uses it for RealmList values.
     */
    private static void RealmObjectSetValue(RealmModel object, String key, Object o) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        object.getClass().getDeclaredMethod("realmSet$".concat(key), o.getClass()).invoke(object, o);
    }

    /**
     * Sets a to-one relation. For a non-null value, it looks up the setter by the related object's
     * superclass, which for the managed proxy returned by merge is the model class. For null there
     * is no type to match, so declared methods are scanned by name and the result is cached per
     * class and field.
     */
    private static void RealmObjectSetValue(RealmModel object, String key, RealmModel o) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        // Only the null path reads and fills the cache; a non-null value takes the
        // getDeclaredMethod branch on every call.
        Method m = (o == null) ? setterCache.get(new Pair<Class, String>(object.getClass(), key)) : null;
        if (m == null) {

            // special case when setting a null on a realm relation
            if (o == null) {
                final String setter = "realmSet$".concat(key);
                for (Method mm : object.getClass().getDeclaredMethods()) {
                    if (mm.getName().equals(setter)) {
                        m = mm;
                        break;
                    }
                }
                if (m == null) {
                    throw new RuntimeException(String.format(Locale.US, "can't find setter named %s in realm model %s", setter, object.getClass()));
                }
                setterCache.put(new Pair<Class, String>(object.getClass(), key), m);
            } else {
                m = object.getClass().getDeclaredMethod("realmSet$".concat(key), o.getClass().getSuperclass());
            }
        }

        m.invoke(object, o);
    }

    private final RealmConfiguration configuration;

    /**
     * Per-instance, unsynchronised cache from entity name to model class, filled by
     * findModelClass.
     */
    private final Map<String, Class<? extends RealmModel>> mapping = new HashMap<>();

    private final static Logger logger = LoggerFactory.getLogger(RealmMerger.class);
    /**
     * Shared by every merger, hence the synchronized wrapper. Each entry is keyed by runtime class
     * and field name.
     */
    private final static Map<Pair<Class, String>, Method> setterCache = Collections.synchronizedMap(new HashMap<Pair<Class, String>, Method>());
}
