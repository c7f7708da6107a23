// The app's side of the My Devices SDK (device resources): a cached server answer and when it
// was stored.
package com.oplus.mydevices.sdk.devResource.bean.request

data class CacheData(val data: String?, val time: Long)
