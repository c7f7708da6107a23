/*
 * Maps a connect-state code onto the current card's connectionState and reposts the card; it does
 * nothing when there is no card.
 */
package com.oplus.ipemanager.btadsorb.mydevices

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils

internal fun updateConnectStateCoroutine(i: Int) {
    val cd = CommonUtils.getSharedInstance()
    val liveData = cd.deviceInfoLiveData
    val d = liveData.value

    // 根据状态码设置 connectionState
    val connectionState = when (i) {
        // For example, code 0 becomes 3 and code 3 becomes 4, codes 1 and 2 keep their values, and
        // any other code gives 0.
        0 -> 3
        1 -> 1
        2 -> 2
        3 -> 4
        else -> 0
    }
    d?.connectionState = connectionState

    if (d != null) {
        cd.deviceInfoLiveData.postValue(d)
    }
}
