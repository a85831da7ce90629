package com.selvara.rest3.django;

import com.selvara.promises.rest3.HTTPError;

/**
 * Helpers for decoding Django validation errors out of an {@link HTTPError}.
 */
public final class DjangoUtils {
    public static ValidationError decode(HTTPError error) throws ValidationError.DecodingError {
        // Decoding happens eagerly, so a response body that is not a JSON object fails here with
        // DecodingError.
        return new ValidationError(error).decode();
    }
}
