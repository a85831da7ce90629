/*
 * Turns a JSON body into a list of Resource objects in one pass of a Gson streaming JsonReader.
 * decode checks the content type, then reads either one top-level object or an array of objects,
 * and hands each object to readResource. readResource maps "pk" and "model" to the identifier and
 * model, flattens a "fields" object through readFields, and passes every other key to decodeValue.
 * decodeValue dispatches on the next token and recurses through decodeInnerObject and
 * decodeInnerArray for nested structures. A nested object counts as a resource only when it has
 * both a model and an identifier; otherwise only its field values are kept.
 */
package com.selvara.rest3;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

/**
 * Decoder from JSON to Resource.
 *
 * It can decode one resource (a JSON object) or one resource collection (JSON Array of resources).
 *
 * Supported:
 * - model (optional)
 * - identifier (optional)
 * - inlined resources and arrays of resources
 */
class JSONDecoder implements Decoder {

    /**
     * Matched as an exact string, so a value with parameters such as "application/json;
     * charset=utf-8" fails the check below.
     */
    private final static Set<String> ACCEPTED_CONTENT_TYPES = new HashSet<String>() {{
        add("application/json");
    }};

    /**
     * Decodes the data body as a JSON collection of resources
     *
     * @param data Data to be decoded
     * @return The collection of resources
     */
    @Override
    public List<Resource> decode(Body data) throws IOException {

        String contentType = data.contentType();
        // The check runs before any stream is requested from the body, so a rejected body is never
        // read.
        if (!ACCEPTED_CONTENT_TYPES.contains(contentType)) {
            throw new RuntimeException(String.format("unexpected content type: %s", contentType));
        }

        Gson gson = new Gson();
        Reader dataAsStream = data.stream();
        List<Resource> mutableResources = new ArrayList<>();
        // peek() needs a first value, so an empty body makes Gson throw an EOFException before any
        // resource is read.
        JsonReader reader = gson.newJsonReader(data.stream());
        try {
            switch (reader.peek()) {
                case BEGIN_OBJECT:
                    // Once readResource has consumed the object, the next token is END_DOCUMENT
                    // and hasNext() is false, so a single top-level object yields a one-element
                    // list.
                    while (reader.hasNext() && reader.peek() != JsonToken.END_DOCUMENT) {
                        mutableResources.add(readResource(reader).build());
                    }
                    break;
                case BEGIN_ARRAY:
                    reader.beginArray();
                    {
                        while (reader.hasNext()) {
                            mutableResources.add(readResource(reader).build());
                        }
                    }
                    reader.endArray();
                    break;
                default:
                    // A top-level scalar or null is rejected; only an object or an array of
                    // objects is a valid document.
                    throw new IllegalStateException(String.format("Expected BEGIN_OBJECT or BEGIN_ARRAY, got %s", reader.peek()));
            }
        }
        finally {
            // Runs even when parsing throws, so both readers are closed on every exit path.
            reader.close();
            dataAsStream.close();
        }

        return mutableResources;
    }

    private Resource.Builder readResource(JsonReader reader) throws IOException {
        reader.beginObject();

        Resource.Builder builder = new Resource.Builder();

        // Each pass must consume one name and its whole value, because the loop only stops when
        // END_OBJECT is the next token.
        while (reader.peek() != JsonToken.END_OBJECT) {

            String fieldName = reader.nextName();

            switch (fieldName) {
                case "pk": {
                    // nextString also accepts a JSON number and returns its text, so "pk": 12
                    // becomes the identifier "12".
                    builder.identifier(reader.nextString());
                }
                break;

                case "model": {
                    builder.model(reader.nextString());
                }
                break;

                // Keys inside "fields" go into the same builder as unknown top-level keys, so
                // {"fields":{"a":1},"b":2} gives one FieldValues holding both a and b.
                case "fields": {
                    builder = readFields(builder, reader);
                }
                break;

                default: {
                    builder = decodeValue(builder, fieldName, reader);
                }
                break;
            }
        }

        reader.endObject();

        return builder;
    }

    private Resource.Builder readFields(Resource.Builder builder, JsonReader reader) throws IOException {

        switch (reader.peek()) {
            // { ... }
            case BEGIN_OBJECT: {
                {
                    reader.beginObject();

                    // Values are decoded with the same rules as top-level fields, so nested
                    // objects and arrays inside "fields" are handled recursively.
                    while (reader.peek() != JsonToken.END_OBJECT) {
                        String fieldName = reader.nextName();
                        builder = decodeValue(builder, fieldName, reader);
                    }

                    reader.endObject();
                }
            }
            break;

            // { null }
            case NULL: {
                // A null "fields" is consumed and leaves the builder unchanged.
                reader.nextNull();
            }
            break;

            default: {
                // Any other value, for example "fields": [] or a string, stops decoding with an
                // IOException.
                throw new IOException(String.format("unexpected JSON token %s", reader.peek()));
            }
        }

        return builder;
    }

    private Resource.Builder decodeInnerObject(Resource.Builder builder, String fieldName, JsonReader reader) throws IOException {

        // The nested object is parsed like a top-level one, so its own "pk" and "model" set its
        // identity instead of becoming fields.
        Resource.Builder resourceBuilder = readResource(reader);
        FieldValues resourceFields = resourceBuilder.getFields();

        // There are three outcomes: with both model and identifier it is stored as a Resource;
        // with fields only it is stored as FieldValues, dropping a lone model or pk; an empty {}
        // has null fields and is stored as null.
        if (resourceBuilder.isValid()) {
            builder.put(fieldName, resourceBuilder.build());
        } else if (resourceFields != null) {
            builder.put(fieldName, resourceFields);
        } else {
            builder.putNull(fieldName);
        }

        return builder;
    }

    private Resource.Builder decodeInnerArray(Resource.Builder builder, String fieldName, JsonReader reader) throws IOException {

        List<Resource.Builder> mutableArray = new ArrayList<>();

        reader.beginArray();

        // Each element is decoded into its own fresh builder so the whole array can be classified
        // once it has been read.
        while (reader.peek() != JsonToken.END_ARRAY) {
            switch (reader.peek()) {
                case NULL: {
                    // A null or scalar element is put under a null key in its builder's fields;
                    // that builder has no model or identifier, so it counts as plain values.
                    Resource.Builder fieldsContainer = decodeValue(new Resource.Builder(), null, reader);
                    mutableArray.add(fieldsContainer);
                }
                break;
                case BEGIN_ARRAY: {
                    // A nested array is decoded recursively and stored under a null key in its own
                    // builder.
                    Resource.Builder fieldsContainer = decodeInnerArray(new Resource.Builder(), null, reader);
                    mutableArray.add(fieldsContainer);
                }
                break;
                case STRING:
                case NUMBER:
                case BOOLEAN: {
                    Resource.Builder fieldsContainer = decodeValue(new Resource.Builder(), null, reader);
                    mutableArray.add(fieldsContainer);
                }
                break;
                case BEGIN_OBJECT: {
                    Resource.Builder resourceOrFields = readResource(reader);
                    mutableArray.add(resourceOrFields);
                }
                break;
                default: {
                    reader.skipValue();
                }
            }
        }

        reader.endArray();

        // An empty array is stored as null, the same as a JSON null.
        if (mutableArray.size() > 0) {
            boolean areAllResources = true;
            boolean areAllFieldValues = true;

            for (Object builderObj : mutableArray) {

                Resource.Builder builderOrFields = (Resource.Builder) builderObj;

                // Both flags start true and are narrowed per element. Example:
                // [{"pk":"1","model":"a"},{"x":1}] clears both flags and ends in the mixed-array
                // branch.
                areAllResources &= builderOrFields.isValid();
                areAllFieldValues &= !builderOrFields.isValid();
            }

            if (areAllFieldValues && areAllResources) {
                throw new RuntimeException("inlines can't be both all valid and all invalid");
            }

            if (areAllResources) {

                List<Resource> resourcesCollection = new ArrayList<>(mutableArray.size());
                CollectionUtils.collect(mutableArray, new Transformer<Resource.Builder, Resource>() {

                    @Override
                    public Resource transform(Resource.Builder builder) {
                        return builder.build();
                    }
                }, resourcesCollection);

                builder.putResources(fieldName, resourcesCollection);
            } else if (areAllFieldValues) {

                List<FieldValues> fieldValuesCollection = new ArrayList<>(mutableArray.size());
                CollectionUtils.collect(mutableArray, new Transformer<Resource.Builder, FieldValues>() {

                    @Override
                    public FieldValues transform(Resource.Builder builder) {
                        // An element parsed from {} contributes a null entry, because its builder
                        // never created fields.
                        return builder.getFields();
                    }
                }, fieldValuesCollection);

                builder.putValues(fieldName, fieldValuesCollection);
            } else {
                // mixed arrays of resources and plain values are not supported
                throw new RuntimeException("not implemented... should raise something like an IO Exception");
            }

        } else {
            {
                builder.putNull(fieldName);
            }
        }

        return builder;
    }

    private Resource.Builder decodeValue(Resource.Builder builder, String fieldName, JsonReader reader) throws IOException {

        switch (reader.peek()) {
            case STRING: {
                String value = reader.nextString();
                builder.put(fieldName, value);
            }
            break;

            // json does not differentiate int from float: try the narrowest type first
            case NUMBER: {
                // Reading a NUMBER token as a string keeps its exact literal text, so BigDecimal
                // sees no floating-point rounding.
                String numberAsString = reader.nextString();
                BigDecimal number = new BigDecimal(numberAsString);

                try {
                    // The narrowest exact type wins. For example, 42 and 1.0 become Integer 1 and
                    // 42; 3000000000 overflows int and becomes a Long; 1.5 has a fraction, fails
                    // both exact conversions, and becomes a Double.
                    builder.put(fieldName, number.intValueExact());
                }
                catch (ArithmeticException integerExceeded) {
                    try {
                        builder.put(fieldName, number.longValueExact());
                    }
                    catch (ArithmeticException longExceeded) {
                        builder.put(fieldName, number.doubleValue());
                    }
                }
            }
            break;

            case BOOLEAN: {
                boolean value = reader.nextBoolean();
                builder.put(fieldName, value);
            }
            break;

            case NULL: {
                reader.nextNull();
                builder.putNull(fieldName);
            }
            break;

            case BEGIN_OBJECT: {
                builder = decodeInnerObject(builder, fieldName, reader);
            }
            break;

            case BEGIN_ARRAY: {
                builder = decodeInnerArray(builder, fieldName, reader);
            }
            break;

            case END_ARRAY:
            case END_OBJECT:
            case END_DOCUMENT: {
                throw new RuntimeException(String.format("token %s not yet implemented (path %s)", reader.peek(), reader.getPath()));
            }

            default: {
                throw new IOException(String.format("unexpected JSON token %s", reader.peek()));
            }
        }

        return builder;
    }
}
