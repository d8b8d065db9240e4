package com.dorvevia.saposhipper.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a Retrofit answer in two: a 2xx body goes to onSuccess; an error status goes to onFailed
 * with its error body and code, and a failed call (no answer) with its throwable and code -1.
 */
public abstract class ResponseHandler<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T body);

    public abstract void onFailed(Call<T> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            onFailed(call, null, response.errorBody(), response.code());
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onFailed(call, t, null, -1);
    }
}
