/*
 * Handles a mode button click for one list position. Each other item marked selected in the
 * holder's list is deselected in the layout's two item lists, and its button is animated off. The
 * clicked item's selected and loading flags are then set from the callback arguments. The holder's
 * d field, cast to ModeActionHolder, supplies the layout; when it is null the deselection step is
 * skipped, but the flags are still set. Afterwards DebugLog.refresh receives the holder's c field,
 * and the click is logged.
 */
package ui.modeaction;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import coil.b_2;

import com.heytap.udeviceui.R;
import com.oplus.deviceui.ModeActionLayout;
import com.oplus.deviceui.ModeButton;

import device.ModeActionCallback;
import app.device.ModeActionHolder;
import mode.ModeItem;
import app.ota.task.DebugLog;

import java.util.List;

public final class ModeActionClickHandler implements ModeActionCallback {

    public final b_2 holder;
    public final int index;

    public ModeActionClickHandler(b_2 detailViewBinding, int index) {
        this.holder = detailViewBinding;
        this.index = index;
    }

    @Override
    public void onButtonClick(boolean z, boolean z2) {
        ModeActionHolder modeActionHolder = (ModeActionHolder) this.holder.d;
        if (modeActionHolder != null) {
            b_2 detailViewBinding = this.holder;
            int clickedIndex = this.index;
            List<ModeItem> list = (List<ModeItem>) detailViewBinding.a_3;
            int size = list.size();
            // Deselect every other selected mode, so only the clicked one can stay selected.
            for (int i = 0; i < size; i++) {
                // Index i also addresses the layout's lists and child views, so they must line up
                // with this list. Example: with items 0 and 2 selected and index 1 clicked, both
                // are cleared, then item 1 takes z.
                if (list.get(i).getSelected() && i != clickedIndex) {
                    ModeActionLayout modeActionLayout2 = modeActionHolder.layout;
                    ((ModeItem) modeActionLayout2.modeItems.get(i)).setSelected(false);
                    LinearLayout linearLayout = (LinearLayout) modeActionLayout2.findCachedView(R.id.mListModeAction);
                    b_2 detailViewBinding2 = modeActionLayout2.modeData;
                    ((ModeItem) ((List) detailViewBinding2.a_3).get(i)).setSelected(false);
                    View childAt = linearLayout.getChildAt(i);
                    ((ModeButton) childAt.findViewById(R.id.mModeButton)).setButtonSelectedWithAnimation(false);
                }
            }
        }
        ((ModeItem) ((List) this.holder.a_3).get(this.index)).setSelected(z);
        ((ModeItem) ((List) this.holder.a_3).get(this.index)).setLoading(z2);
        DebugLog.refresh(this.holder.c);
        Log.d(ModeActionClickHandler.class.getSimpleName(), "onButtonClick " + this.index + " " + z + " " + z2);
    }
}
