package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's API at AppConfig.getBaseUrl(); callbacks run on the main thread.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private String baseUrl;
    private ApiService apiService;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilt when the host setting changed since the last call.
     */
    public synchronized ApiService getApiService() {
        String url = AppConfig.getBaseUrl();
        if (apiService == null || !url.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            apiService = retrofit.create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
