/*
 * Converts managed Realm objects to Uris and back. makeUri builds a Uri whose path is the model's
 * fully qualified class name and whose single query parameter is the primary key field with its
 * value. getRealmObject reverses this by loading that class and querying on each parameter. The
 * list variants apply these per element, and getRealmObjects drops Uris that match no row.
 */
package com.selvara.rest3.realm;

import android.net.Uri;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriUtils {

    public static Uri makeUri(Realm realm, RealmModel object) {

        // Managed objects are generated proxy subclasses, so the superclass is the model class
        // whose simple name the schema uses.
        String name = object.getClass().getSuperclass().getSimpleName();
        final RealmObjectSchema schema = realm.getSchema().get(name);
        if (schema == null) {
            throw new RuntimeException(String.format("can't find schema for %s", object));
        }
        final String primaryKey = schema.getPrimaryKey();
        if (primaryKey == null) {
            throw new IllegalStateException(String.format("RealmObject of class %s must have a primary key", object.getClass()));
        }
        Object value = null;
        boolean ok = false;
        try {
            // The value is read through the generated realmGet$ accessor on the runtime class. Any
            // reflection failure becomes the IllegalStateException below.
            value = object.getClass().getDeclaredMethod("realmGet$".concat(primaryKey)).invoke(object);
            ok = true;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
        }

        if (!ok) {
            throw new IllegalStateException(String.format("Can't retrieve pk value for field '%s'. Try direct field access and getter", primaryKey));
        }

        if (value == null) {
            throw new IllegalStateException("Primary key value is null, should not happen");
        }

        // For a model com.example.Note whose primary key id is 42, this gives the relative Uri
        // com.example.Note?id=42.
        return new Uri.Builder().path(object.getClass().getSuperclass().getName()).appendQueryParameter(primaryKey, value.toString()).build();
    }

    public static <E extends RealmModel> E getRealmObject(Realm realm, Uri uri) {

        // The first path segment is the fully qualified class name written by makeUri, and the
        // part after its last dot is the schema name.
        String className = uri.getPathSegments().get(0);

        int index = className.lastIndexOf('.');

        String realmObjectName = (index >= 0) ? className.substring(index + 1, className.length()) : null;

        RealmObjectSchema schema = realm.getSchema().get(realmObjectName);

        try {


            final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) Class.forName(className);
            RealmQuery<? extends RealmModel> query = realm.where(clazz);

            // Each query parameter adds an equality condition, so a Uri from makeUri narrows the
            // query to the row with that primary key. Parameters whose field type is null add no
            // condition.
            for (String primaryKey : uri.getQueryParameterNames()) {

                RealmFieldType type = schema.getFieldType(primaryKey);
                String expectedValue = uri.getQueryParameter(primaryKey);
                if (type != null) {
                    switch (type) {
                        case STRING:
                            query = query.equalTo(primaryKey, expectedValue);
                            break;
                        case BOOLEAN:
                            // Values arrive as strings and are parsed to the field type; for
                            // example, "42" becomes the long 42 for an INTEGER key. Any other type
                            // throws.
                            query = query.equalTo(primaryKey, Boolean.parseBoolean(expectedValue));
                            break;
                        case INTEGER:
                            query = query.equalTo(primaryKey, Long.parseLong(expectedValue));
                            break;
                        default:
                            throw new RuntimeException(String.format("Should not use field type '%s' as primary key", type));
                    }
                }
            }

            // findFirst returns null when no row matches.
            return (E) query.findFirst();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(String.format("can't find class %s", className), e);
        }
    }

    public static List<Uri> makeUris(Realm realm, Collection<? extends RealmModel> objects) {
        List<Uri> uris = new ArrayList<>(objects.size());
        for (RealmModel object : objects) {
            uris.add(makeUri(realm, object));
        }
        return uris;
    }

    public static <E extends RealmObject> List<E> getRealmObjects(final Realm realm, final List<Uri> uris) {

        final List<E> results = new ArrayList<>(uris.size());

        // collect appends one result per Uri in input order, nulls included. The filter then
        // removes the misses, so the returned list can be shorter than the input.
        CollectionUtils.collect(uris, new Transformer<Uri, E>() {
            @Override
            public E transform(Uri uri) {
                E o = getRealmObject(realm, uri);
                if (o == null) {
                    logger.warn("can't find realm object for URI {}", uri);
                }
                return o;
            }
        }, results);

        CollectionUtils.filter(results, new Predicate<E>() {
            @Override
            public boolean evaluate(E object) {
                return object != null;
            }
        });

        return Collections.unmodifiableList(results);
    }

    private final static Logger logger = LoggerFactory.getLogger(UriUtils.class);
}
