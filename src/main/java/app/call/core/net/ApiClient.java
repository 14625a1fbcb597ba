package app.call.core.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit service and the OkHttp client under it. The base URL is the system
 * property "app.server", by default the local server on port 8777.
 */
public class ApiClient {

    public static final String BASE_URL = System.getProperty("app.server", "http://127.0.0.1:8777/");

    private static OkHttpClient okHttpClient;
    private static ApiService apiService;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    public static synchronized ApiService getInstance() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getOkHttpClient())
                    // answers are handled on the main thread (Retrofit's default on a device, set here so every host does the same)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
