package com.pridavo.services.documents.gson;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson conversion of the API's plain JSON answers ({@code Call<JsonObject>} and the like).
 */
public final class PridavoGsonConverterFactory {

    private PridavoGsonConverterFactory() {
    }

    public static Converter.Factory create() {
        return GsonConverterFactory.create(new Gson());
    }
}
