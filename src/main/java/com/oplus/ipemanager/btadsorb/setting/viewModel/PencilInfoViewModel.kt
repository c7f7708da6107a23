package com.oplus.ipemanager.btadsorb.setting.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oplus.ipemanager.btadsorb.ota.common.PencilInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the pencil info shown by PencilInfoFragment; LoadPencilInfoCoroutine fills it from the
 * stored prefs, in scope (the view model's own, cancelled when the view model is cleared).
 */
class PencilInfoViewModel : ViewModel() {
    val pencilInfo: MutableLiveData<PencilInfo> = MutableLiveData()

    val scope: CoroutineScope
        get() = viewModelScope
}
