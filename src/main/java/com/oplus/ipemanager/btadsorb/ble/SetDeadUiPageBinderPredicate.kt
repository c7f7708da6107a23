/*
 * Predicate for removeAll that is true when a controller's binder is no longer alive.
 */
package com.oplus.ipemanager.btadsorb.ble

import com.oplus.ipemanager.IUIPageControl

//移除 UI 回调栈中 binder 已死亡的元素。
object SetDeadUiPageBinderPredicate : (IUIPageControl) -> Boolean {
    override fun invoke(controller: IUIPageControl): Boolean {
        return !controller.asBinder().isBinderAlive;
    }
}
