package com.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The base of every request: Gson serializes an API object, the caller adds method_name and its
 * parameters, and the JSON text travels Base64-encoded in the "data" form field.
 */
public class API {

    public static String toBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
