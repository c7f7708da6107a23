package com.oplus.ipemanager.btadsorb.mydevices.net;

import java.util.concurrent.CompletableFuture;

import okhttp3.y0_2;

import webapi.DynamicUrl;
import webapi.GetRequest;
import webapi.StreamedResponse;

/**
 * Fetches any given URL with a streamed body, completing asynchronously.
 */
interface DeviceApi {
    @GetRequest
    @StreamedResponse
    CompletableFuture<y0_2> fetch(@DynamicUrl String url);
}
