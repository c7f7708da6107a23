/*
 * Builds the networking stack for DeviceApi once, at class initialization, and publishes it
 * through serviceHolder. The static block checks the base URL and creates the HTTP client in
 * CommonUtils.client if none exists yet. It then assembles converter and call-adapter lists around
 * a Gson JSON converter and checks that DeviceApi and its superinterfaces are non-generic
 * interfaces. Last, it completes the holder's future with a dynamic proxy that implements
 * DeviceApi. Any failed check throws from the static initializer, so the class fails to
 * initialize.
 */
package com.oplus.ipemanager.btadsorb.mydevices.net;

import android.support.v4.media.session.i_2;

import com.google.gson.Gson;

import converter.JsonConverterFactory;

import future.TimedFuture;

import http.Util;

import ipe.keyboard.IpeLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import collections.m_2;

import logging.LoggingInterceptor;

import okhttp3.h0_2;
import okhttp3.logging.HttpLoggingInterceptor$Level;
import okhttp3.n0_2;
import okhttp3.o0_2;
import okhttp3.r_2;

import retrofit2.a1_2;
import retrofit2.g0_2;
import retrofit2.g_2;
import retrofit2.n_2;
import retrofit2.u0_2;
import retrofit2.z0_2;

public abstract class RetrofitClient {
    /**
     * Assigned last, after the future is completed, so code that reaches it through normal class
     * initialization finds the proxy already there.
     */
    public static final ServiceHolder serviceHolder;

    static {
        ServiceHolder holder = new ServiceHolder();
        TimeUnit unit = TimeUnit.SECONDS;
        // This future uses seconds as its unit and is the one completed with the DeviceApi proxy
        // at the end; apiFuture below is the same object.
        holder.timeout = new TimedFuture(unit);
        IpeLog.logInfo("PencilDetailSourceCallHelper", "setHostUrl'");
        TimedFuture apiFuture = holder.timeout;
        u0_2 platform = u0_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        char[] urlCharTable = h0_2.k;
        h0_2 baseUrl = r_2.i("https://object-storage.example");
        List pathSegments = baseUrl.f;
        // The last entry of the base URL's path list must be empty, meaning the URL ends in a
        // slash; otherwise initialization throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        // Lazily create the shared HTTP client
        if (CommonUtils.client == null) {
            synchronized (CommonUtils.class) {
                // Checked again under the class lock, so two threads that both pass the first
                // check still build only one client.
                if (CommonUtils.client == null) {
                    LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new HttpLogger());
                    HttpLoggingInterceptor$Level level = HttpLoggingInterceptor$Level.BASIC;
                    // Full body logging happens only when debugEnabled is exactly Boolean.TRUE;
                    // false or null keeps BASIC.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(IpeLog.debugEnabled, Boolean.TRUE)) {
                        level = HttpLoggingInterceptor$Level.BODY;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(level, "level");
                    loggingInterceptor.level = level;
                    n0_2 clientBuilder = new n0_2();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
                    // Three builder durations are set to 10, 20 and 20 seconds, each passed
                    // through Util.checkDuration.
                    clientBuilder.s = Util.checkDuration(10L, unit);
                    clientBuilder.t = Util.checkDuration(20L, unit);
                    clientBuilder.u = Util.checkDuration(20L, unit);
                    clientBuilder.f = true;
                    clientBuilder.c.add(loggingInterceptor);
                    clientBuilder.b = new i_2(3, 30L, unit);
                    CommonUtils.client = new o0_2(clientBuilder);
                }
            }
        }
        o0_2 client = CommonUtils.client;
        Objects.requireNonNull(client, "client == null");
        Gson gson = new Gson();
        converterFactories.add(new JsonConverterFactory(gson));
        Executor callbackExecutor = platform.a();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        retrofit2.r_2 defaultCallAdapterFactory = new retrofit2.r_2(callbackExecutor);
        // The caller-supplied adapter list is empty, so the result is n_2.a followed by the
        // retrofit2.r_2 factory built on the callback executor when platform.a is set, and that
        // factory alone otherwise.
        adapterFactories.addAll(platform.a
                ? Arrays.asList(new retrofit2.i_2[]{n_2.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        // The capacity is exact, and the order is fixed: the built-in converters, then the single
        // Gson JSON factory, then g0_2.a only when platform.a is set.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        g_2 builtInConverters = new g_2();
        builtInConverters.a_3 = true;
        allConverterFactories.add(builtInConverters);
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(g0_2.a) : Collections.emptyList());
        a1_2 retrofit = new a1_2(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
        if (!DeviceApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(DeviceApi.class);
        // Breadth-first walk over DeviceApi and every superinterface. Any of them declaring type
        // parameters aborts initialization; when the offender is inherited, the message also names
        // DeviceApi.
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != DeviceApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(DeviceApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        if (retrofit.f) {
            u0_2 currentPlatform = u0_2.c;
            Method[] declaredMethods = DeviceApi.class.getDeclaredMethods();
            int length = declaredMethods.length;
            for (int index = 0; index < length; index++) {
                Method method = declaredMethods[index];
                // When retrofit.f is set, each declared method goes to retrofit.b except static
                // ones and, when currentPlatform.a is set, default ones.
                if ((!currentPlatform.a || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // Every call on the resulting DeviceApi is dispatched to the z0_2 invocation handler built
        // from the assembled retrofit instance.
        apiFuture.complete((DeviceApi) Proxy.newProxyInstance(DeviceApi.class.getClassLoader(),
                new Class[]{DeviceApi.class}, new z0_2(retrofit, DeviceApi.class)));
        serviceHolder = holder;
    }
}
