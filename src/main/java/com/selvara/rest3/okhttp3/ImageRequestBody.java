package com.selvara.rest3.okhttp3;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A trivial collection of factory methods for creating
 * {@link RequestBody} instances containing Bitmaps
 * <p>
 * This class is very handy if you need to generate a multipart
 * request to a Django server in order to upload images.
 *
 * <code>
 * ApiIFace api = ...
 * Map<String, RequestBody> map = new HashMap<>();
 * map.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
 * map.put("picture", ImageRequestBody.createJPEG(bitmap));
 * </code>
 */
public final class ImageRequestBody {
    public static RequestBody createJPEG(Bitmap bitmap) {
        // Uses quality 90 on the 0 to 100 scale that Bitmap.compress takes.
        return createJPEG(bitmap, 90);
    }

    public static RequestBody createJPEG(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            // The whole JPEG is encoded in memory before the request body is created.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            byte[] bytes = out.toByteArray();

            return RequestBody.create(MediaType.parse("image/jpeg"), bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    // A failure to close is ignored, because the bytes have already been copied
                    // out.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
