/*
 * A ViewModel holding one mutable int, selectedOption, which lives as long as its ViewModel owner.
 */
package com.oplus.ipemanager.btadsorb.setting.viewModel;

import androidx.lifecycle.ViewModel;

public final class SettingViewModel extends ViewModel {
    public int selectedOption;
}
