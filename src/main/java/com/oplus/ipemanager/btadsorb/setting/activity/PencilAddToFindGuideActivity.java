/*
 * Shows a bottom-sheet guide. onCreate registers a back callback that dismisses the sheet and
 * finishes without animation, and schedules a coroutine that starts once the activity is resumed;
 * onDestroy drops any pending dismissRunnable post.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;

import ipe.keyboard.IpeLog;

public final class PencilAddToFindGuideActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public COUIBottomSheetDialogFragment bottomSheet;

    /**
     * Removed from the decor view's pending callbacks in onDestroy, so a queued post of it does
     * not run after destroy.
     */
    public final androidx.constraintlayout.helper.widget.a dismissRunnable = new androidx.constraintlayout.helper.widget.a(this, 21);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IpeLog.d("PencilAddToFindGuideActivity", "onCreate");
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        getOnBackPressedDispatcher().addCallback(this, new PencilAddToFindGuideBackCallback(this));
        if (bottomSheet == null) {
            // launchWhenResumed waits until the lifecycle is RESUMED, and the lifecycle scope
            // cancels the job when the activity is destroyed.
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenResumed(new ShowFindGuideSheetCoroutine(this, null));
        }
    }

    @Override
    public final void onDestroy() {
        IpeLog.d("PencilAddToFindGuideActivity", "onDestroy");
        getWindow().getDecorView().removeCallbacks(this.dismissRunnable);
        super.onDestroy();
    }
}
