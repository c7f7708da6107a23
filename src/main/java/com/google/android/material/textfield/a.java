package com.google.android.material.textfield;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import app.devicedetail.DeviceDetailFragment;

/**
 * Text watcher of the app's edit fields; kind 2: the detail page's rename field, whose save
 * button is enabled only while the name is not blank.
 */
public final class a implements TextWatcher {
    public final Object target;
    public final int kind;

    public a(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 2) {
            DeviceDetailFragment fragment = (DeviceDetailFragment) target;
            if (fragment.renameDialog != null) {
                Button save = fragment.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (save != null) {
                    save.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            }
        }
    }
}
