/*
 * Subclasses supply onSuccess and may override onFailed; by default onFailed and onFailure only
 * log a warning.
 */
package vip.qufenqian.crayfish.util;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a Retrofit answer: a 2xx goes to onSuccess, any other to onFailed.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    private static final String TAG = "RetrofitCallback";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers codes 200 to 299, so a 204 reaches onSuccess with a null body while
        // a 304 goes to onFailed.
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onFailed(response);
        }
    }

    protected abstract void onSuccess(Response<T> response);

    protected void onFailed(Response<T> response) {
        Log.w(TAG, "failed: " + response.code() + " " + response.message());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Runs for network or conversion errors; neither onSuccess nor onFailed is called then.
        Log.w(TAG, "failure: " + call.request().url(), t);
    }
}
