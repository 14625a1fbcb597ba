// Stand-in for the maker's network library (com.quatatec.netlibrary.XNOkHttpWrapper): one OkHttp
// client and one Retrofit (Gson) for the news service, whose host is a placeholder.
package com.quatatec.netlibrary;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XNOkHttpWrapper {

    private static final String BASE_URL = "http://news.example/";
    private static volatile XNOkHttpWrapper sInstance;

    private final Retrofit retrofit;

    private XNOkHttpWrapper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static XNOkHttpWrapper getInstance() {
        if (sInstance == null) {
            synchronized (XNOkHttpWrapper.class) {
                if (sInstance == null) sInstance = new XNOkHttpWrapper();
            }
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
