/*
 * Turns a content Uri from the picker into a multipart file part, reading the whole picture into
 * memory first.
 */
package io.students.syouwan.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

/** Reads a picked picture into an upload part. */
public class PickUtil {
    public static MultipartBody.Part part(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
            // The try closes the stream once the bytes are copied, so the part holds only the byte
            // array.
            return MultipartBody.Part.createFormData("file", uri.getLastPathSegment(), RequestBody.create(MediaType.parse("image/*"), bytes));
        }
    }
}
