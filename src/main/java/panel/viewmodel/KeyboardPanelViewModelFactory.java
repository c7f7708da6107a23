package panel.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.ipemanager.btadsorb.IPeApplication;

import ipe.keyboard.IpeLog;

import collections.m_2;

public final class KeyboardPanelViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final String address;

    public KeyboardPanelViewModelFactory(IPeApplication application, String address) {
        super(application);
        this.application = application;
        this.address = address;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Any class a KeyboardPanelViewModel can be assigned to gets one bound to the stored address;
        // other classes are logged and passed to the parent factory.
        if (modelClass.isAssignableFrom(KeyboardPanelViewModel.class)) {
            return (T) new KeyboardPanelViewModel(application, address);
        }
        IpeLog.logError("KeyboardPanelViewModel", "create KeyboardPanelViewModel error, modelClass: " + modelClass);
        return (T) super.create(modelClass);
    }
}
