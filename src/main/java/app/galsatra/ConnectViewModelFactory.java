/*
 * Builds the view model for one device. It keeps the application and the device's mac address so
 * that create can pass both to the GalsaTraViewModel constructor, which the inherited
 * no-extra-argument path cannot do.
 */
package app.galsatra;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.IPeApplication;

import ipe.keyboard.IpeLog;

import collections.m_2;

public final class ConnectViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final String macAddress;

    public ConnectViewModelFactory(IPeApplication application, String macAddress) {
        super(application);
        this.application = application;
        this.macAddress = macAddress;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class modelClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Any AndroidViewModel subtype gets a GalsaTraViewModel built with this factory's
        // application and mac address, whatever class was asked for.
        if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
            return new GalsaTraViewModel(this.application, this.macAddress);
        }
        IpeLog.logError("GalsaTraViewModel", "create GalsaTraViewModel error, modelClass: " + modelClass);
        // Any other class is logged as an error and left to the inherited AndroidViewModelFactory,
        // which builds it with its own constructor rules.
        return super.create(modelClass);
    }
}
