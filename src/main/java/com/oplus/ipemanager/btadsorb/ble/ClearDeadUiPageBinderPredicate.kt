/*
 * Predicate for removeAll that is true when a UI page controller's binder has died.
 */
package com.oplus.ipemanager.btadsorb.ble

import com.oplus.ipemanager.IUIPageControl

//清除 UI 回调栈中已经死亡的元素结果判断。
object ClearDeadUiPageBinderPredicate : (IUIPageControl) -> Boolean {
    override fun invoke(controller: IUIPageControl): Boolean {
        return !controller.asBinder().isBinderAlive;
    }
}
