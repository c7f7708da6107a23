/*
 * Zero-argument function object returning a new MyDevicesHolder on each invoke call.
 */
package com.oplus.ipemanager.btadsorb.mydevices

object MyDevicesViewModelInitializer :
    Function0<MyDevicesHolder> {
                override fun invoke(): MyDevicesHolder {
                    return MyDevicesHolder()
                }
            }
