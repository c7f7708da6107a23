/*
 * Write-mode tutorial screen that reads a PencilType from the pencil_type extra and passes it to
 * PencilTactileFeedbackFragment2 in the shared container.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment2;

import ipe.keyboard.IpeLog;

/**
 * 书写模式教程页面，根据传入的画笔类型，使用fragment作为显示内容的容器
 */
public final class PencilWriteModeTutorialActivity extends BaseSettingsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        PencilType pencilType = null;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        PencilType parcelable = null;
        if (bundle != null) {
            parcelable = bundle.getParcelable("pencil_type");
        }
        if (parcelable instanceof PencilType) {
            pencilType = parcelable;
        }
        // Falls back to FIRST_GENERATION_PENCIL when the intent, its extras or the pencil_type
        // entry is missing, so an intent with no extras yields the first-generation type.
        if (pencilType == null) {
            pencilType = PencilType.FIRST_GENERATION_PENCIL;
        }

        IpeLog.d("PencilWriteModeTutorialActivity", "onCreate, pencilType = " + pencilType);
        if (toolbar != null) {
            toolbar.setTitle(getString(StringResourceIds.setting_title_write_mode_tutorial));
        }

        // Committed only when isChangingConfigurations is false; replace swaps out any fragment
        // already in the container.
        if (!isChangingConfigurations()) {
            PencilTactileFeedbackFragment2 fragment = new PencilTactileFeedbackFragment2();
            // Set as a field on the fragment rather than as an argument bundle.
            fragment.pencilType = pencilType;
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.fragment_container, fragment)
                    .commit();
        }
    }
}
