/*
 * Lets ViewModelProvider build the keyboard view model with the application and a device alias,
 * values that a no-argument factory cannot supply.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.IPeApplication;

import ipe.keyboard.IpeLog;

public final class KeyboardGalsaTraViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    /**
     * Handed unchanged to each new model as its deviceAlias.
     */
    public final String alias;

    public KeyboardGalsaTraViewModelFactory(IPeApplication iPeApplication, String str) {
        super(iPeApplication);
        this.application = iPeApplication;
        this.alias = str;
    }

    @Override
    public final ViewModel create(Class cls) {
        ViewModel viewModel;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cls, "modelClass");
        // Any AndroidViewModel subtype gets a KeyboardGalsaTraViewModel. Other classes are
        // logged as an error and handed to the default factory.
        if (AndroidViewModel.class.isAssignableFrom(cls)) {
            viewModel = new KeyboardGalsaTraViewModel(this.application, this.alias);
        } else {
            IpeLog.logError("KeyboardGalsaTraViewModel", "create " + "KeyboardGalsaTraViewModel" + " error, modelClass: " + cls);
            viewModel = super.create(cls);
        }
        return viewModel;
    }
}
