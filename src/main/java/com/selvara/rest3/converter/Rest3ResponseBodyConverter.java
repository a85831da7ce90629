package com.selvara.rest3.converter;

import android.net.Uri;

import com.selvara.rest3.Stack;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Converter;

/**
 * A simple converter delegating to {@link Stack#process(Object)} to
 * gather information about resources. Proper usage of this converter
 * is with the {@link com.selvara.rest3.converter.REST3} annotation.
 * <p>
 * Please note that the target resource has to be handled by this converter.
 * It's not up to this converter to call multiple other converters if the
 * response doesn't match the REST3 a priori.
 *
 * @see com.selvara.rest3.converter.Rest3ConverterFactory
 * @see com.selvara.rest3.converter.REST3
 */
final class Rest3ResponseBodyConverter implements Converter<ResponseBody, List<Uri>> {
    /**
     * @param stack The stack used to turn a response body into a list of resource URIs.
     */
    Rest3ResponseBodyConverter(Stack<ResponseBody, List<Uri>> stack) {
        this.stack = stack;
    }

    @Override
    public List<Uri> convert(ResponseBody value) throws IOException {
        try {
            final List<Uri> uris = stack.process(value);
            // Only the count is logged at info level.
            logger.info("convert: returned {} entities", uris.size());
            // Lists of fewer than 10 URIs are also logged in full at debug level, which keeps
            // large results out of the log.
            if (uris.size() < 10) logger.debug("uris: {}", uris);
            return uris;
        } catch (Throwable t) {
            // the body is only closed when processing failed
            try {
                value.close();
                // Rethrowing here sends the failure to the catches below. IOExceptions pass
                // through unchanged, other exceptions are wrapped in RuntimeException, and Errors
                // are not caught by either.
                throw t;
            } catch (IOException e) {
                logger.error("convert: failed with IOException", e);
                throw e;
            } catch (Exception e) {
                logger.error("convert: failed", e);
                throw new RuntimeException(e);
            }
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(Rest3ResponseBodyConverter.class);

    private final Stack<ResponseBody, List<Uri>> stack;
}
