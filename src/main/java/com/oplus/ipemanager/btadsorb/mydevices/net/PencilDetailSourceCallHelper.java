package com.oplus.ipemanager.btadsorb.mydevices.net;

import app.net.ServiceFuture;

import ipe.keyboard.IpeLog;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Downloads of the detail page's model and pictures: serviceFuture completes with the DeviceApi
 * (a plain Retrofit build over OkHttp: timeouts 10/20/20, pool of 3 for 30, bodies logged in
 * debug). Files are fetched by absolute URL; the base URL is the one RetrofitClient names.
 */
public final class PencilDetailSourceCallHelper {
    private static final String TAG = "PencilDetailSourceCallHelper";
    private static final String BASE_URL = "https://object-storage.example";
    public ServiceFuture serviceFuture = new ServiceFuture(TimeUnit.SECONDS);

    public static Object createService(TimeUnit unit) {
        IpeLog.logInfo(TAG, "setHostUrl'");
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new OkHttpLogger());
        logging.setLevel(Boolean.TRUE.equals(IpeLog.debugEnabled)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, unit)
                .readTimeout(20L, unit)
                .writeTimeout(20L, unit)
                .retryOnConnectionFailure(true)
                .addInterceptor(logging)
                .connectionPool(new ConnectionPool(3, 30L, unit))
                .build();
        return new Retrofit.Builder().baseUrl(BASE_URL).client(client).build().create(DeviceApi.class);
    }
}
