/*
 * Builds one Retrofit the first time getClient is called and returns that same instance on every
 * later call, so every service made from it shares the base URL and Gson converter.
 */
package com.melrerel;

import com.melrerel.utils.WebServiceDetails;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app, on the web services' base URL, converting replies with Gson.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Only the first call builds; after that the configuration is fixed for the life of the
        // process.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebServiceDetails.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
