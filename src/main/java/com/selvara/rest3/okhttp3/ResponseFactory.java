package com.selvara.rest3.okhttp3;

import com.selvara.rest3.Body;
import com.selvara.rest3.Stack;

import java.io.Reader;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * A very lightweight factory for the most accurate payload that represents
 * a server side resource, trivially {@link ResponseBody}.
 *
 * This implementation can be used straight out of the box into most
 * standalone projects. And as many other transformer you can build your
 * own.
 *
 * @see com.selvara.rest3.Stack.Transformer.Factory
 */
public class ResponseFactory implements Stack.Transformer.Factory<ResponseBody, Body> {
    @Override
    public Stack.Transformer<ResponseBody, Body> transformer(ResponseBody in) {
        // The argument is not used. A new, stateless transformer is returned on each call.
        return new Transformer();
    }

    private static class Transformer implements Stack.Transformer<ResponseBody, Body> {
        @Override
        public Body transform(ResponseBody in) throws Exception {
            return new BodyAdapter(in);
        }
    }

    /**
     * A static nested class, so it holds no reference to the factory.
     */
    private static class BodyAdapter implements Body {
        private BodyAdapter(ResponseBody response) {
            this.response = response;
        }

        @Override
        public Reader stream() {
            // An OkHttp response body can be read only once, so only one consumer should read this
            // stream.
            return response.charStream();
        }

        /**
         * The media type without its parameters (a charset, for instance), since decoders are
         * chosen by an exact match.
         */
        @Override
        public String contentType() {
            MediaType type = response.contentType();
            return type == null ? null : type.type() + "/" + type.subtype();
        }

        private final ResponseBody response;
    }
}
