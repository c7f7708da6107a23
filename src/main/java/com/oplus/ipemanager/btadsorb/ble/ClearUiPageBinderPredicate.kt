package com.oplus.ipemanager.btadsorb.ble

import android.os.IBinder
import com.oplus.ipemanager.IUIPageControl

//清除 UI 回调栈中 binder 与给定 binder 相同的元素的判断
class ClearUiPageBinderPredicate(val binder: IBinder) : (IUIPageControl) -> Boolean {

    /**
     * Compares binders, so different proxies for one remote page count as the same page.
     */
    override fun invoke(controller: IUIPageControl): Boolean {
        return controller.asBinder() == binder;
    }
}
