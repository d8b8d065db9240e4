package com.dorvevia.saposhipper.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the URL in BASE_URL, which callers set before asking for a client.
 */
public class ApiClient {
    public static String BASE_URL = "";
    private static Retrofit retrofit = null;
    /**
     * Answers are handed to the callbacks on the main thread, where they touch the views.
     */
    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Reuses the last client while BASE_URL is unchanged.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = buildClient();
        }
        return retrofit;
    }

    public static Retrofit buildClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .client(httpClient().build())
                .build();
    }

    /**
     * The HTTP client every builder here starts from. When the system property api.url is set
     * (e.g. http://127.0.0.1:8089), each request goes to its scheme, host and port instead, with
     * path and query kept and the original host in the Host header.
     */
    static OkHttpClient.Builder httpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String apiUrl = System.getProperty("api.url");
                    if (apiUrl == null) {
                        return chain.proceed(request);
                    }
                    HttpUrl to = HttpUrl.get(apiUrl);
                    HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    return chain.proceed(request.newBuilder().url(url).header("Host", request.url().host()).build());
                })
                .addInterceptor(new LoggingInterceptor());
    }
}
