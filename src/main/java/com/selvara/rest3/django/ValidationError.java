package com.selvara.rest3.django;

import com.selvara.precondition.AssertUtils;
import com.selvara.promises.rest3.HTTPError;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Utility class intended to ease the decoding of a response body from an {@link HTTPError}
 * into per field error messages.
 * <p>
 * As long as a Django REST Service implement a serializer, then you'll be able to handle the
 * object retrieval and use field specific error messages.
 */
public final class ValidationError {
    /**
     * {@link FieldError} aims to provide per field access to the specific error message
     * of a specific validation error. Using the {@link #getMessage()} method of this instance
     * helps to display a string which will describe the nature of the constraint
     * to be satisfied
     */
    public final class FieldError {
        /**
         * @see #getMessage()
         */
        private final String message;
        /**
         * @see #getFieldName()
         */
        private final String fieldName;
        /**
         * Weak reference to the owning validation error.
         */
        private final WeakReference<ValidationError> parentRef;

        private FieldError(ValidationError parent, String fieldName, String message) {
            this.fieldName = fieldName;
            this.message = message;
            // The parent is held weakly, so a FieldError kept by a caller does not keep the whole
            // ValidationError alive.
            this.parentRef = new WeakReference<>(parent);
        }

        /**
         * @return Field for which this constraint has to be applied.
         */
        public String getFieldName() {
            return fieldName;
        }

        /**
         * @return Raw message provided from the REST service
         */
        public String getMessage() {
            return message;
        }
    }

    /**
     * Very simple error to catch all possible errors in a single type.
     */
    public final class DecodingError extends Exception {
        DecodingError(Throwable cause) {
            super("Can't decode response as a Django validation error", cause);
        }
    }

    /**
     * Has the current state of this validation error been decoded?
     */
    private boolean decoded = false;

    /**
     * Maps each field name to an unmodifiable list of its messages. The map stays empty until
     * decode succeeds.
     */
    private Map<String, List<FieldError>> errors = new HashMap<String, List<FieldError>>();

    ValidationError decode() throws DecodingError {
        // Once a decode succeeds, later calls return this without reading the response body again.
        // After a failure, decoded stays false, so the next call tries again.
        if (!decoded) {
            try {
                JSONTokener tokenizer = new JSONTokener(error.responseBody());
                // The body must be a top-level JSON object, and each of its keys is treated as a
                // field name.
                JSONObject json = new JSONObject(tokenizer);

                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    final String key = keys.next();
                    // This single-slot list is used when the value is not an array.
                    List<FieldError> constraints = new ArrayList<FieldError>(1);

                    try {
                        // An array value gives one FieldError per element, and optString turns
                        // non-string elements into text. For {"email": ["a", "b"]} the "email" key
                        // gets two messages.
                        JSONArray array = json.getJSONArray(key);
                        constraints = new ArrayList<FieldError>(array.length());

                        for (int i = 0; i < array.length(); ++i) {
                            constraints.add(new FieldError(this, key, array.optString(i)));
                        }
                    } catch (JSONException e) {
                        // Any other value becomes a single message. A JSONException thrown here
                        // reaches the outer catch, and the whole decode fails with DecodingError.
                        String value = json.getString(key);

                        constraints.add(new FieldError(this, key, value));
                    }

                    // The lists are wrapped so that callers of get cannot change the decoded
                    // state.
                    errors.put(key, Collections.unmodifiableList(constraints));
                }

                decoded = true;
            } catch (IOException | JSONException e) {
                throw new DecodingError(e);
            }
        }

        return this;
    }

    /**
     * Given the current triggering error, you'll have to use this methods
     * for accessing related validation errors. To help you understand
     * what you get as a key, here's a fictional error message (in YAML/Ruby style).
     * <p>
     * <pre>
     * detail:
     *     email:
     *         - Enter a valid email address
     *         - Email published on mailbomb list
     *     phone_number:
     *         - This field is required
     *     confirm_password:
     *         - Confirmation don't match
     *     terms:
     *         - You have to accept terms and conditions
     * </pre>
     * <p>
     * <p>
     * You'll obtain the following list of keys:
     * <ul>
     * <li>email</li>
     * <li>phone_number</li>
     * <li>confirm_password</li>
     * <li>terms</li>
     * </ul>
     *
     * @return List of field names from {@link com.selvara.rest3.django.ValidationError.FieldError#getFieldName()}
     */
    public Set<String> getKeys() {
        return Collections.unmodifiableSet(errors.keySet());
    }

    /**
     * @return Is this error generated a constraint violation for some Django model?
     */
    public boolean hasErrors() {
        // Returns false both before decoding and when the body was an empty object "{}".
        return !errors.isEmpty();
    }

    /**
     * @param fieldName Key to use for getting a list of field constraints
     * @return List of {@link FieldError} for this key of this error. This
     * method returns an empty list if the key is not known or not decoded
     * @see #getKeys()
     */
    public List<FieldError> get(String fieldName) {
        List<FieldError> constraints = errors.get(fieldName);

        if (constraints == null) {
            // An unknown or undecoded key gives an immutable empty list, never null.
            return Collections.emptyList();
        }

        return constraints;
    }

    ValidationError(HTTPError error) {
        AssertUtils.precondition(error != null);

        this.error = error;
    }

    private final HTTPError error;
}
