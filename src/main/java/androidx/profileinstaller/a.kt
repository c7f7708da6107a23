/*
 * Dispatches one of four deferred calls by kind: writing a device profile, running a battery-level
 * update, reporting a lasso operation, or showing a drop-down menu. owner and extra are cast per
 * branch, and code is passed through unchanged.
 */
package androidx.profileinstaller

import com.oplus.ipemanager.btadsorb.setting.activity.BatteryLevelRunnable
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit
import com.valberen.vfxsdk.doodleengine.toolkit.`Toolkit$paintViewListener$1`
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitLassoMenuCopy
import kotlin.jvm.internal.Ref
import settings.fragment.BaseSettingsFragment

class a(
    val owner: Any,
    val code: Int,
    val extra: Any,
    val kind: Int
) : Runnable {

    /**
     * Same as the primary constructor with code and extra swapped in the argument list.
     */
    constructor(owner: Any, extra: Any, code: Int, kind: Int) : this(owner, code, extra, kind)

    override fun run() {
        when (kind) {
            0 -> DeviceProfileWriter.a(owner as DeviceProfileWriter, code, extra)
            1 -> BatteryLevelRunnable(owner, code, extra).run()
            2 -> `Toolkit$paintViewListener$1`.onLassoOperation(owner as PaintView.LassoOperation, extra as Toolkit, code)
            else -> DeToolkitLassoMenuCopy.showDropDownAt(owner as DeToolkitLassoMenuCopy, code, extra as Ref.IntRef)
        }
    }
}
