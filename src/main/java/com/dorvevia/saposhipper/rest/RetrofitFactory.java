/*
 * Each call makes a new OkHttpClient and Retrofit, adds the session header on top of ApiClient's
 * shared interceptors, and delivers callbacks on ApiClient's main-thread executor.
 */
package com.dorvevia.saposhipper.rest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a client for one shop's admin API that sends the session in x-sapo-sessionid on every
 * call.
 */
public class RetrofitFactory {
    public static Retrofit build(String domain, final String access_token) {
        // A null token becomes an empty header value, because OkHttp rejects a null header value.
        final String session = access_token == null ? "" : access_token;
        OkHttpClient client = ApiClient.httpClient()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("x-sapo-sessionid", session).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl("https://" + domain + ".mysapogo.com/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ApiClient.MAIN_THREAD)
                .client(client)
                .build();
    }
}
