/*
 * Routes menu-type changes from the paint view to four lasso popups: a cut/copy/save/delete menu,
 * a paste menu, a scale readout and a rotate readout. The copy and paste windows are built on
 * first request and cached. setCustomButtons drops both caches so the next request rebuilds them
 * with the new button list. The scale and rotate windows are created lazily once and are not
 * rebuilt. Each copy-menu action and the paste action only hand a LassoOperation back to the paint
 * view, and the two finish methods show clipboard toasts afterwards.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.app.Activity
import android.content.Context
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.LassoMenuButton
import com.valberen.vfxsdk.doodleengine.toolkit.toast
import com.valberen.vfxsdk.logger.AppLogger

class DeToolkitLassoMenuHelper(
    private val context: Context,
    private val paintView: PaintView
) {
    /**
     * Cached windows; null means not yet built, or reset by setCustomButtons.
     */
    private var popCopy: DeToolkitLassoMenuCopy? = null
    private var popPaste: DeToolkitLassoMenuPaste? = null
    
    private val popScale: DeToolkitLassoMenuScale by lazy {
        DeToolkitLassoMenuScale.Builder.init(context, paintView)
            .builder()
    }
    private val popRotate: DeToolkitLassoMenuRotate by lazy {
        DeToolkitLassoMenuRotate.Builder.init(context, paintView)
            .builder()
    }
    
    /**
     * Passed to the copy menu and checked for icons by the paste menu, but only read when those
     * windows are built, so a new list takes effect through the reset in setCustomButtons.
     */
    private var customButtons: List<LassoMenuButton>? = null
    
    private fun getPopCopy(): DeToolkitLassoMenuCopy {
        if (popCopy == null) {
            AppLogger.PAINT.d(TAG, "DeToolkitLassoMenuHelper: creating new popCopy with ${customButtons?.size ?: 0} custom buttons")
            popCopy = DeToolkitLassoMenuCopy
                .Builder.init(context, paintView)
                .setCustomButtons(customButtons)
                .setCutListener { paintView.setLassoOperation(PaintView.LassoOperation.Cut) }
                .setCutIcon(R.drawable.de_toolkit_ic_cut)
                .setCopyListener { paintView.setLassoOperation(PaintView.LassoOperation.Copy) }
                .setCopyIcon(R.drawable.de_toolkit_ic_copy)
                .setSaveListener { paintView.setLassoOperation(PaintView.LassoOperation.Save) }
                .setSaveIcon(R.drawable.de_toolkit_ic_save)
                .setDelListener { paintView.setLassoOperation(PaintView.LassoOperation.Delete) }
                .setDelIcon(R.drawable.de_toolkit_ic_delete)
                .builder()
        } else {
            AppLogger.PAINT.d(TAG, "DeToolkitLassoMenuHelper: reusing existing popCopy")
        }
        // popCopy is non-null here because the branch above assigns it when missing.
        return popCopy!!
    }
    
    private fun getPopPaste() = popPaste ?: DeToolkitLassoMenuPaste
        .Builder.init(context, paintView)
        .setPasteListener { paintView.setLassoOperation(PaintView.LassoOperation.Paste) }
        .apply {
            // The paste icon is set only if at least one custom button has an iconRes; a null
            // list, or one whose buttons all have null iconRes, leaves the paste button without an
            // icon.
            if (customButtons?.any { it.iconRes != null } == true) {
                setPasteIcon(R.drawable.de_tookit_ic_paste)
            }
        }
        .builder()
        .apply {
            // Caches the freshly built window, so later calls return it through the elvis without
            // building again.
            popPaste = this
        }

    fun changeMenu(type: PaintView.MenuType) {
        // 检查 context 是否有效
        val activity = paintView.context as? Activity
        // Only a finishing or destroyed Activity stops the call; a context that is not an Activity
        // passes through.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            AppLogger.PAINT.e("PAINT", "changeMenu return")
            return
        }
        when (type) {
            // Showing the copy menu also hides both readouts; touching popScale or popRotate here
            // creates them if they were not yet built.
            PaintView.MenuType.Delete_Copy_Cut -> {
                getPopCopy().show()
                popScale.dismiss()
                popRotate.dismiss()
            }
            // Paste only shows its own window and leaves the others as they are.
            PaintView.MenuType.Paste -> getPopPaste().show()
            PaintView.MenuType.Scale_Value ->
                popScale.show(paintView.getMenuWidthValue(), paintView.getMenuHeightValue())
            PaintView.MenuType.Rotate_Value ->
                popRotate.show(paintView.getMenuRotateValue())
            // Cancel hides the scale, rotate and copy windows; the paste window is not touched.
            PaintView.MenuType.Cancel -> {
                popScale.dismiss()
                popRotate.dismiss()
                popCopy?.dismiss()
            }
            else -> { }
        }
    }
    
    /**
     * Hides each window that is showing; reading isShowing on the lazy scale and rotate properties
     * builds them on first access.
     */
    internal fun dismiss() {
        popCopy?.let { if (it.isShowing) it.dismiss() }
        popPaste?.let { if (it.isShowing) it.dismiss() }
        if (popScale.isShowing) popScale.dismiss()
        if (popRotate.isShowing) popRotate.dismiss()
    }
    
    fun lassoCopyFinish() {
        paintView.context.toast(R.string.de_toolkit_copy_clipboard)
    }
    
    fun lassoCutFinish() {
        paintView.context.toast(R.string.de_toolkit_cut_clipboard)
    }
    
    /**
     * Stores the list and drops the cached copy and paste windows, first dismissing any that is
     * showing so it does not stay on screen, and they are rebuilt with the new list on the next
     * getPopCopy or getPopPaste call.
     */
    fun setCustomButtons(customButtons: List<LassoMenuButton>?) {
        AppLogger.PAINT.d(TAG, "DeToolkitLassoMenuHelper.setCustomButtons: buttons count = ${customButtons?.size ?: 0}")
        this.customButtons = customButtons
        // Reset menu instances so they recreate with new buttons
        if (popCopy != null) {
            AppLogger.PAINT.d(TAG, "DeToolkitLassoMenuHelper: resetting popCopy for new configuration")
            popCopy?.let { if (it.isShowing) it.dismiss() }
            popCopy = null
        }
        if (popPaste != null) {
            AppLogger.PAINT.d(TAG, "DeToolkitLassoMenuHelper: resetting popPaste for new configuration")
            popPaste?.let { if (it.isShowing) it.dismiss() }
            popPaste = null
        }
    }
    
    companion object {
        private const val TAG = "LassoMenu_Helper"
    }
}
