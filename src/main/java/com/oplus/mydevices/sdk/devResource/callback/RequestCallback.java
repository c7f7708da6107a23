package com.oplus.mydevices.sdk.devResource.callback;

import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource;

/**
 * Receives either the parsed response or an error text instead.
 */
public interface RequestCallback {

    /**
     * 通知资源
     *
     * @param resource 资源
     */
    void onSuccess(DeviceResource resource);

    /**
     * 通知错误信息
     *
     * @param errorMsg 错误解释
     */
    void onError(String errorMsg);
}
