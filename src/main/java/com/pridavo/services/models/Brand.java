/*
 * Stores a brand record made of a numeric key, a name and an image URL. The nested Mapper turns a
 * REST resource into an Entity whose keys come from Fields. Public getters read through the
 * realmGet$ accessors that the Realm proxy interface requires. Values come in through mapping and
 * the realmSet$ methods, since there are no public setters.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.BrandRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Brand extends RealmObject implements BrandRealmProxyInterface {

    /**
     * These names must match the persisted field names below, because the Mapper writes entity
     * values under these keys.
     */
    public static final class Fields {

        public static final String identifier = "identifier";

        public static final String name = "name";

        public static final String imageUrl = "imageUrl";
    }

    @PrimaryKey
    private long identifier;

    private String name;

    private String imageUrl;

    public Brand() {
        // When Realm creates its proxy subclass, the constructor asks that proxy to inject its
        // object context. Instances made with plain new skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getIdentifier() {
        // Reads go through realmGet$ rather than the field, so a managed proxy that overrides the
        // accessor returns the stored value.
        return realmGet$identifier();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource input, MapperFactory factory) throws FieldValues.ConversionError {
            final FieldValues fieldValues = input.fields();

            // The resource identifier becomes the primary key, and the API's "image" field is
            // stored as imageUrl.
            return new Entity.Builder()
                    .name(Brand.class.getSimpleName())
                    .putKey(Fields.identifier, input.identifier())
                    .putField(Fields.name, fieldValues.getAsString("name"))
                    .putField(Fields.imageUrl, fieldValues.getAsString("image"))
                    .build();
        }
    }

    @Override
    public long realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
