package com.selvara.rest3.android;

import android.content.Context;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.selvara.rest3.Body;
import com.selvara.rest3.Stack;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An object whose responsibility is to get {@link Body} instance from
 * local resources.
 */
public class ResourceFactory implements Stack.Transformer.Factory<Integer, Body> {
    /**
     * A reference to our application context.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Constructor.
     *
     * @param context The dependency for fetching resource and extracting
     *                MIME information about them.
     */
    public ResourceFactory(Context context) {
        // The context is held weakly, so this factory does not keep it alive. Bodies look it up
        // again through this reference on every call.
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Stack.Transformer<Integer, Body> transformer(Integer resourceId) {
        // The resource id is not used here, because transform receives it again. Each call builds
        // a new, stateless transformer.
        return new Transformer();
    }

    /**
     * @see #transformer(Integer)
     */
    private class Transformer implements Stack.Transformer<Integer, Body> {
        @Override
        public Body transform(Integer resourceId) throws Exception {
            return new BodyAdapter(resourceId);
        }
    }

    /**
     * An implementation of the expected return value of this
     * factory.
     *
     * @see #transformer(Integer)
     * @see Transformer#transform(Integer)
     */
    private class BodyAdapter implements Body {
        /**
         * The resource identifier. Typically {@code R.raw.<identifier>}
         * or equivalent.
         */
        private final int resourceId;

        /**
         * Constructor.
         *
         * @param resourceId The resource identifier.
         */
        private BodyAdapter(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public Reader stream() {
            // InputStreamReader without a charset decodes with the platform default. The caller
            // owns the returned reader and must close it.
            InputStream is = contextRef.get().getResources().openRawResource(resourceId);
            return new InputStreamReader(is);
        }

        @Override
        public String contentType() {
            TypedValue value = new TypedValue();
            // With resolveRefs set to true, resource references are followed, so value.string ends
            // up holding the resource's file path.
            contextRef.get().getResources().getValue(resourceId, value, true);
            final String absoluteName = value.string.toString();
            final String absoluteNameWithoutPath = new File(absoluteName).getName();
            // For "res/raw/users.json" the name is "users.json" and the extension is "json". A
            // name without a dot gives -1 here, and the whole name is then used as the extension.
            final int endExtension = absoluteNameWithoutPath.lastIndexOf('.');
            final String extension = absoluteNameWithoutPath.substring(endExtension + 1);

            // The local table is checked first, and the platform map is only a fallback. Lookups
            // are case-sensitive.
            String mimeType = extensionToMimeType.get(extension);

            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            // An unknown extension fails instead of returning null.
            if (mimeType == null) {
                throw new RuntimeException(String.format("can't find proper mime type for file with extension '%s'", extension));
            }

            return mimeType;
        }
    }

    /**
     * As we don't have access to real files here, we need to compute
     * the proper mime-type of the resource. This is how we do this.
     */
    private static final Map<String, String> extensionToMimeType = new HashMap<String, String>() {
        {
            // Keys are bare lowercase extensions with no dot, matching the text produced by
            // contentType.
            put("json", "application/json");
            put("xml", "application/xml");
        }
    };
}
