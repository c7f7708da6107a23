/*
 * Shows the find-guide bottom sheet for PencilAddToFindGuideActivity once per activity, because
 * the stored bottomSheet blocks repeat calls. Dismissing the sheet finishes the activity, and a
 * timed runnable posted on the decor view dismisses it automatically. ShowFindGuideSheetCoroutine
 * is a suspend block that does nothing but call showFindGuideSheet.
 */
package com.oplus.ipemanager.btadsorb.setting.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilAddToFindGuidePanel

fun showFindGuideSheet(activity: PencilAddToFindGuideActivity) {
    if (activity.bottomSheet != null) return
    val fragment = COUIBottomSheetDialogFragment()
    fragment.apply {
        setMainPanelFragment(PencilAddToFindGuidePanel())
        setCanPullUp(false)
        setDraggable(false)
        isCancelable = true
        setIsShowInMaxHeight(false)
    }
    fragment.show(activity.supportFragmentManager, "PencilAddToFindGuideActivity")
    // The width is applied after show(), using the pencil_guide_width dimension in pixels.
    fragment.setWidth(activity.applicationContext.resources.getDimensionPixelSize(DimenIds.pencil_guide_width))
    fragment.setOnDismissListener { activity.finish() }
    activity.window.decorView.apply {
        val dismissRunnable = activity.dismissRunnable
        // Removing the runnable first leaves a single pending timer, even if one was already
        // posted.
        removeCallbacks(dismissRunnable)
        // Dismiss the guide automatically after 30 seconds
        postDelayed(dismissRunnable, 30000L)
    }
    // Stored last, so the guard at the top returns early for any later call.
    activity.bottomSheet = fragment
}

/**
 * The block that PencilAddToFindGuideActivity hands to launchWhenResumed: it shows the guide sheet.
 */
class ShowFindGuideSheetCoroutine(
    private val activity: PencilAddToFindGuideActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The coroutine scope is not used; the sheet is shown on whatever thread resumes this block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        showFindGuideSheet(activity)
    }
}
