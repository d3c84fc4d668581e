/*
 * Builds a Retrofit client on top of an OkHttp client with 30-second connect, write and read
 * timeouts, and returns an IApi implementation from it. Each call to get builds a fresh OkHttp
 * client and Retrofit instance and overwrites the static fields, so nothing is reused between
 * calls. The base URL comes from the system property "eventmanagement.backend.url" when it is set,
 * and from BASE_URL otherwise.
 */
package com.page.eventmanagement.API;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.page.eventmanagement.Helpers.PreferenceManager;
import com.page.eventmanagement.Interfaces.IApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private static Retrofit retrofit;
    private static OkHttpClient client;
    private static final String BASE_URL = "https://backend.example/";
    private static OkHttpClient okHttpClient;
    private static PreferenceManager preferenceManager;

    public static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    public static Retrofit get() {

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("eventmanagement.backend.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    public static IApi getAPI() {
        // create returns a proxy that turns each method declared on IApi into an HTTP call on the
        // newly built Retrofit instance.
        return get().create(IApi.class);
    }



}
