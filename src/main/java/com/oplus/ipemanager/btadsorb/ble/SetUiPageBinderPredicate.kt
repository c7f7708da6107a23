/*
 * Predicate for removeAll that matches controllers holding the given binder, so registering again
 * leaves no duplicates.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.os.IBinder
import com.oplus.ipemanager.IUIPageControl

//移除重复的 UIPageCallback
class SetUiPageBinderPredicate (val binder: IBinder): (IUIPageControl) -> Boolean {

    override fun invoke(controller: IUIPageControl): Boolean {
        return controller.asBinder() == binder;
    }

}
