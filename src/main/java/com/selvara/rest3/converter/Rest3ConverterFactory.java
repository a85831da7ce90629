package com.selvara.rest3.converter;

import android.net.Uri;

import com.selvara.rest3.Stack;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A highly simple {@link Converter.Factory} responsible for dispatching
 * calls to a {@link Rest3ResponseBodyConverter} instance when all annotations
 * are matching. This class is intended to be used by an application as middleware
 * when building a {@link Retrofit} instance targeting a REST3 service.
 * <p>
 * <blockquote><pre>
 * Retrofit retrofit = new Retrofit.Builder()
 *     .baseUrl("http://<hostname>/api/v3/")
 *     .addConverterFactory(new Rest3ConverterFactory(myStack))
 *     .build();
 * </pre></blockquote>
 * <p>
 * <p>
 * Then your application only needs to annotate their method declaration
 * such as
 * <p>
 * <blockquote><pre>
 * public interface MyService {
 *     &#064;REST3
 *     &#064;GET("users/{id}")
 *     Call&lt;List&lt;Uri&gt;&gt; getUserURI(&#064;Path("id") String id);
 * }
 * </pre></blockquote>
 *
 * @see com.selvara.rest3.converter.Rest3ResponseBodyConverter
 * @see com.selvara.rest3.converter.REST3
 */
public class Rest3ConverterFactory extends Converter.Factory {
    /**
     * @param stack The stack to build for each request that needs to be
     *              transformed into a {@link java.util.List<Uri>}
     */
    public Rest3ConverterFactory(Stack<ResponseBody, List<Uri>> stack) {
        this.stack = stack;
    }

    @Override
    public Converter<ResponseBody, List<Uri>> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation i : annotations) {
            // No annotation type can be a supertype of REST3, so in practice this matches only
            // @REST3.
            if (i.annotationType().isAssignableFrom(REST3.class)) {
                // Each matching method gets its own converter, and all of them share the single
                // stack passed to the constructor.
                return new Rest3ResponseBodyConverter(stack);
            }
        }
        // Returning null tells Retrofit that this factory does not handle the method, so it goes
        // on to the next registered converter factory.
        return null;
    }

    private final Stack<ResponseBody, List<Uri>> stack;
}
