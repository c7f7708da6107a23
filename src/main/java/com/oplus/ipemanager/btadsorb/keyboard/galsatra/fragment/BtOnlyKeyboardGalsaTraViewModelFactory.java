/*
 * Supplies BtOnlyKeyboardGalsaTraViewModel instances to a ViewModelProvider, giving each one the
 * application and address stored at construction.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.IPeApplication;

import collections.m_2;
import ipe.keyboard.IpeLog;

/**
 * Passes the device address into BtOnlyKeyboardGalsaTraViewModel, which the default
 * AndroidViewModelFactory has no way to supply.
 */
public final class BtOnlyKeyboardGalsaTraViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    /**
     * Passed unchanged to every model this factory creates. It is not null-checked here.
     */
    public final String address;

    public BtOnlyKeyboardGalsaTraViewModelFactory(IPeApplication iPeApplication, String str) {
        super(iPeApplication);
        this.application = iPeApplication;
        this.address = str;
    }

    /**
     * Any requested class that is AndroidViewModel or a subclass of it gets a new
     * BtOnlyKeyboardGalsaTraViewModel. Other classes are logged and passed to the superclass
     * factory.
     */
    @Override
    public ViewModel create(Class cls) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cls, "modelClass");
        if (AndroidViewModel.class.isAssignableFrom(cls)) {
            return new BtOnlyKeyboardGalsaTraViewModel(this.application, this.address);
        }
        IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "create BtOnlyKeyboardGalsaTraViewModel error, modelClass: " + cls);
        return super.create(cls);
    }
}
