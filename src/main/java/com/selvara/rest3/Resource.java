/*
 * Resource is an immutable model, identifier and FieldValues triple, and Builder collects these
 * before build() turns them into an Implementation. Every put method goes through _getFields,
 * which creates the FieldValues on first use, so a builder that never receives a field keeps null
 * fields. JSONDecoder relies on that null from getFields() to recognise an empty object. isValid
 * decides whether a decoded object counts as a resource or as plain values.
 */
package com.selvara.rest3;

import android.text.TextUtils;

import java.util.List;

/**
 * A resource.
 *
 * Immutable.
 */
public interface Resource {

    public String model();

    public String identifier();

    public FieldValues fields();

    /**
     * A Resource.Builder. Has plenty of put()
     * methods to build up the fields of a resource.
     */
    static public class Builder {

        private String model;
        private String identifier;
        private FieldValues fields;

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        /**
         * String.valueOf on a null Long gives the text "null", which isValid then treats as a
         * present identifier.
         */
        public Builder identifier(Long identifier) {
            this.identifier = String.valueOf(identifier);
            return this;
        }

        public Builder put(String key, String value) {
            _getFields().put(key, value);
            return this;
        }

        public Builder put(String key, int value) {
            _getFields().put(key, Integer.valueOf(value));
            return this;
        }

        public Builder put(String key, long value) {
            _getFields().put(key, Long.valueOf(value));
            return this;
        }

        public Builder put(String key, double value) {
            _getFields().put(key, Double.valueOf(value));
            return this;
        }

        public Builder put(String key, boolean value) {
            _getFields().put(key, Boolean.valueOf(value));
            return this;
        }

        public Builder put(String key, FieldValues fieldValues) {
            _getFields().put(key, fieldValues);
            return this;
        }

        public Builder put(String key, Resource resource) {
            _getFields().put(key, resource);
            return this;
        }

        public Builder putNull(String key) {
            _getFields().putNull(key);
            return this;
        }

        public Builder putValues(String key, List<FieldValues> fieldValuesList) {
            _getFields().putValues(key, fieldValuesList);
            return this;
        }

        public Builder putResources(String key, List<Resource> resourcesList) {
            _getFields().putResourceArray(key, resourcesList);
            return this;
        }

        /**
         * Lazily creates the field container, so fields stays null until the first put or putNull.
         */
        private FieldValues _getFields() {
            if (fields == null) {
                fields = new FieldValues();
            }
            return fields;
        }

        /**
         * Unlike _getFields, this never creates the container and returns null for a builder that
         * has had no field put into it.
         */
        FieldValues getFields() {
            return fields;
        }

        public Resource build() {
            // When fields exist, the resource receives a new FieldValues built from them; a
            // builder without fields yields a resource whose fields() is null.
            return new Implementation(model, identifier, fields == null ? null : new FieldValues(fields));
        }

        public boolean isValid() {
            // TextUtils.isEmpty is true for both null and "", so a builder is valid only when both
            // model and identifier are non-empty.
            return !TextUtils.isEmpty(model) && !TextUtils.isEmpty(identifier);
        }
    }

    static class Implementation implements Resource {

        private final String model;
        private final String identifier;
        private final FieldValues fields;

        private Implementation(String model, String identifier, FieldValues fields) {
            this.model = model;
            this.identifier = identifier;
            this.fields = fields;
        }

        @Override
        public String model() {
            return model;
        }

        @Override
        public String identifier() {
            return identifier;
        }

        @Override
        public FieldValues fields() {
            return fields;
        }
    }
}
