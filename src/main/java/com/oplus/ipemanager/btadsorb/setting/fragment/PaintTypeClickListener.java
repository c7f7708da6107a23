/*
 * A click listener whose integer action picks what a click does. Actions 0 to 3 call
 * selectPaintType on a PencilTactileFeedbackFragment with a fixed Paint.Type, the stored list of
 * buttons and the stored TextView. Any other action forwards the stored objects and the clicked
 * view to CardInstructionSelectorAdapter.SelectorHolder.b. The three Object fields are cast per
 * action, so their real types must match the action the creator passed.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.card.CardInstructionSelectorAdapter;
import com.valberen.vfxsdk.doodleengine.Paint;

import java.util.List;

public final class PaintTypeClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, 2 and 3 map to BALLPEN, PEN, PENCIL and MARK, and every
     * other value takes the default branch.
     */
    public final int action;
    /**
     * Cast to PencilTactileFeedbackFragment for actions 0 to 3, otherwise to
     * CardInstructionSelectorAdapter.SelectorHolder. A mismatched type throws ClassCastException
     * at click time, not at construction.
     */
    public final Object target;
    /**
     * A List of buttons for the paint actions, or a CardInstructionSelectorAdapter.Selector for
     * the default branch.
     */
    public final Object buttons;
    /**
     * The TextView handed to selectPaintType, or the CardInstructionSelectorAdapter in the default
     * branch.
     */
    public final Object view;

    /**
     * Action is the third argument, between buttons and view, so callers must pass the arguments
     * in this order and not in field order.
     */
    public PaintTypeClickListener(Object target, Object buttons, int action, Object view) {
        this.action = action;
        this.target = target;
        this.buttons = buttons;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object viewObject = this.view;
        Object buttonsObject = this.buttons;
        Object targetObject = this.target;
        switch (action) {
            case 0:
                PencilTactileFeedbackFragment pencilTactileFeedbackFragment = (PencilTactileFeedbackFragment) targetObject;
                List list = (List) buttonsObject;
                TextView textView = (TextView) viewObject;
                int tagIndex = PencilTactileFeedbackFragment.TAG_INDEX;
                // A null fragment or list throws here, and the TextView is checked just before the
                // call, so selectPaintType never receives a null argument.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$buttons");
                Paint.Type type = Paint.Type.BALLPEN;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                // Case 0 selects BALLPEN. The other paint cases differ only in the Paint.Type they
                // pass.
                pencilTactileFeedbackFragment.selectPaintType(type, list, textView);
                return;
            case 1:
                PencilTactileFeedbackFragment pencilTactileFeedbackFragment2 = (PencilTactileFeedbackFragment) targetObject;
                List list2 = (List) buttonsObject;
                TextView textView2 = (TextView) viewObject;
                int tagIndex2 = PencilTactileFeedbackFragment.TAG_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list2, "$buttons");
                Paint.Type type2 = Paint.Type.PEN;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView2);
                pencilTactileFeedbackFragment2.selectPaintType(type2, list2, textView2);
                return;
            case 2:
                PencilTactileFeedbackFragment pencilTactileFeedbackFragment3 = (PencilTactileFeedbackFragment) targetObject;
                List list3 = (List) buttonsObject;
                TextView textView3 = (TextView) viewObject;
                int tagIndex3 = PencilTactileFeedbackFragment.TAG_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment3, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list3, "$buttons");
                Paint.Type type3 = Paint.Type.PENCIL;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView3);
                pencilTactileFeedbackFragment3.selectPaintType(type3, list3, textView3);
                return;
            case 3:
                PencilTactileFeedbackFragment pencilTactileFeedbackFragment4 = (PencilTactileFeedbackFragment) targetObject;
                List list4 = (List) buttonsObject;
                TextView textView4 = (TextView) viewObject;
                int tagIndex4 = PencilTactileFeedbackFragment.TAG_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment4, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list4, "$buttons");
                Paint.Type type4 = Paint.Type.MARK;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textView4);
                pencilTactileFeedbackFragment4.selectPaintType(type4, list4, textView4);
                return;
            default:
                // Any action outside 0 to 3 delegates to SelectorHolder.b with the holder,
                // selector, adapter and clicked view, without the null checks the paint cases
                // make.
                CardInstructionSelectorAdapter.SelectorHolder.b((CardInstructionSelectorAdapter.SelectorHolder) targetObject,
                        (CardInstructionSelectorAdapter.Selector) buttonsObject, (CardInstructionSelectorAdapter) viewObject, view);
                return;
        }
    }
}
