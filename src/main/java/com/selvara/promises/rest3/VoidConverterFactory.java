package com.selvara.promises.rest3;

import com.selvara.promises.Unit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter that resolves a Unit.class type into the Unit.unit sentinel value.
 *
 */
public class VoidConverterFactory extends Converter.Factory {

    /**
     * One shared instance is enough, because neither the factory nor the converter holds any
     * state.
     */
    private static VoidConverterFactory instance = new VoidConverterFactory();
    private static VoidConverter converter = new VoidConverter();
    public static Converter.Factory create() {
        return instance;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only a raw Class that is Unit or a subclass of it matches. Parameterized types fall
        // through to the other converters.
        if (type instanceof Class && Unit.class.isAssignableFrom((Class<?>) type)) {
            return converter;
        }
        // otherwise let Retrofit use other converters
        return null;
    }

    private static class VoidConverter implements Converter<ResponseBody, Unit> {

        @Override
        public Unit convert(ResponseBody value) throws IOException {
            // The body's content is ignored, and any body, empty or not, becomes Unit.unit; the
            // body is closed, as Retrofit leaves that to the converter.
            value.close();
            return Unit.unit;
        }

    }

}
