/*
 * Fills the pencil panel views from the fragment's view model. It picks a pencil image, applies
 * the connection state and alias, and shows the battery level and charging flag only in connect
 * state 2. It reads fragment fields set by FragmentViewBinder, so it must run after those are
 * assigned. Null views are skipped through ?. calls.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.text.TextUtils
import android.view.View
import androidx.window.embedding.b_2
import app.ota.task.DebugLog
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog

suspend fun PencilImageUpdater(fragment: PencilPanelPreferenceFragment) {
    val viewModel = fragment.mViewModel
    var deviceName = viewModel.getDeviceName()
    // Fall back to the alias when no device name is known
    if (TextUtils.isEmpty(deviceName)) {
        deviceName = viewModel.getAlias()
        IpeLog.logInfo("PencilPanelPreferenceFragment", "initPencilImg getAlias btName = $deviceName")
    }
    // Known project names get their own image; any other result falls back to the view model's
    // pencilType.
    when (PencilUtils.getPencilProjectName(deviceName)) {
        "Ivy" -> {
            fragment.pencilImage?.setImageResource(DrawableIds.ivy_pencil_panel)
        }

        "IceLand" -> {
            fragment.pencilImage?.setImageResource(DrawableIds.iceland_pencil_panel)
        }

        "GreenLand" -> {
            fragment.pencilImage?.setImageResource(DrawableIds.greenland_panel)
        }

        else -> {
            // For pencil types other than the three listed, no image is set, so the previous image
            // stays.
            val pencilType = viewModel.pencilType
            when (pencilType) {
                PencilType.FIRST_GENERATION_PENCIL -> {
                    fragment.pencilImage?.setImageResource(DrawableIds.default_pencil_panel)
                }

                PencilType.SECOND_GENERATION_PENCIL_LITE,
                PencilType.SECOND_GENERATION_PENCIL -> {
                    fragment.pencilImage?.setImageResource(DrawableIds.default_pencil2_panel)
                }

                else -> {}
            }
        }
    }
    val connectState = viewModel.getConnectState()
    if (connectState != null) {
        fragment.updateConnectState(connectState)
    }
    val summaryText = fragment.summaryText
    summaryText?.setText(viewModel.getAlias())
    // A null state or any value other than 2 hides the battery view; for example, state 0 hides
    // it, while state 2 goes on to read the level.
    if (connectState == null || connectState != 2) {
        fragment.batteryView?.setVisibility(View.GONE)
    } else {
        val panelInterface = viewModel.pencilPanelInterface.value
        val batteryLevel = panelInterface?.getBatteryLevel(viewModel.address)
        DebugLog.logValue("getBatteryLevel = ", batteryLevel, "PencilPanelViewModel")
        // A missing interface, an unknown level or a negative level returns early and leaves the
        // battery view's visibility as it was; for example, -1 neither shows nor hides it.
        if (batteryLevel == null || batteryLevel < 0) {
            return
        }
        b_2.r("onBindViewHolder init battery: ", batteryLevel, "PencilPanelPreferenceFragment")
        fragment.batteryView?.setVisibility(View.VISIBLE)
        fragment.batteryView?.setPower(batteryLevel)
        val pencilPanelInterface = viewModel.pencilPanelInterface
        val address = viewModel.address
        // Connect state is read again from the panel interface, not the view model; unless it is
        // 2, charging is forced to false.
        val pencilConnectState = pencilPanelInterface.value?.getConnectState(address)
        val isCharging = if (pencilConnectState != null && pencilConnectState == 2) {
            pencilPanelInterface.value?.getChargingState(address)
        } else {
            false
        }
        IpeLog.logDebug("PencilPanelViewModel", "getChargingState = $isCharging")
        // A null result, such as when the interface value has become null, leaves the charging
        // indicator unchanged.
        if (isCharging != null) {
            fragment.batteryView?.setIsCharging(isCharging)
        }
    }
}
