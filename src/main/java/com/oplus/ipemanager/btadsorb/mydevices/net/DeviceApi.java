/*
 * Retrofit GET to a full URL from the caller; @Streaming leaves the body unbuffered, and the
 * result arrives through a CompletableFuture.
 */
package com.oplus.ipemanager.btadsorb.mydevices.net;

import java.util.concurrent.CompletableFuture;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface DeviceApi {
    @GET
    @Streaming
    CompletableFuture<ResponseBody> fetch(@Url String url);
}
