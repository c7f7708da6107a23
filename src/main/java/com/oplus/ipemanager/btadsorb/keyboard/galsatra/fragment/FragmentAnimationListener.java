/*
 * Turns Animator callbacks into fragment updates, and the int given at construction picks which of
 * two fragment classes the stored Fragment is cast to. Start, repeat and cancel only write a debug
 * log. On end, the keyboard case hides the discovery animation and shows the success icon and a
 * welcome title built from the view model's alias. It then either offers a connect button and
 * cancel text, when the connect state is not 1 and Bluetooth is off, or moves the view model to
 * state 5. The other case schedules the fragment's delayed runnable one second later.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.setting.fragment.ScribeChildFragment;
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import java.util.Arrays;

import ipe.keyboard.IpeLog;

/** Animation listener for the keyboard discovery fragment (type 0) and the scribe child fragment (other types). */
public final class FragmentAnimationListener implements Animator.AnimatorListener {
    /**
     * listenerType decides which fragment the callbacks act on. 0 means the fragment is a
     * KeyboardGalsaTraFragment, and any other value means a ScribeChildFragment. The casts
     * in onAnimationEnd rely on this pairing.
     */
    public final int listenerType;
    /**
     * Cast in onAnimationEnd to the class that listenerType selects, so a mismatched pair throws
     * ClassCastException there; the other callbacks never touch it.
     */
    public final Fragment fragment;

    public FragmentAnimationListener(Fragment fragment, int i) {
        this.listenerType = i;
        this.fragment = fragment;
    }

    /**
     * Logs under the fragment's tag and does nothing else; checkNotNullParameter throws if
     * animator is null, as it does in every callback here.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        int i = this.listenerType;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("KeyboardGalsaTraFragment", "onAnimationCancel");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("ScribeChildFragment", "onAnimationCancel");
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.listenerType;
        Fragment fragment2 = this.fragment;
        switch (i) {
            case 0:
                KeyboardGalsaTraFragment keyboardGalsaTraFragment = (KeyboardGalsaTraFragment) fragment2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("KeyboardGalsaTraFragment", "onAnimationEnd");
                // Each view field is read straight from the fragment and null-checked, so a view
                // that has not been set is skipped.
                View view = keyboardGalsaTraFragment.discoveryAnimation;
                if (view != null) {
                    // INVISIBLE, so the animation keeps its layout space while hidden.
                    view.setVisibility(View.INVISIBLE);
                }
                View view2 = keyboardGalsaTraFragment.successIcon;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                View view3 = keyboardGalsaTraFragment.titleText;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                }
                TextView textView = keyboardGalsaTraFragment.titleText;
                if (textView != null) {
                    // The welcome string is formatted with one argument, the alias from getAlias.
                    // That call throws if the view model's remote interface is unset, and a null
                    // viewModel throws UninitializedPropertyAccessException.
                    String string = keyboardGalsaTraFragment.getString(StringResourceIds.keyboard_discovery_connect_welcome_use);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = keyboardGalsaTraFragment.viewModel;
                    if (keyboardGalsaTraViewModel != null) {
                        String format = String.format(string, Arrays.copyOf(new Object[]{keyboardGalsaTraViewModel.getAlias()}, 1));
                        textView.setText(format);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                KeyboardGalsaTraViewModel keyboardGalsaTraViewModel2 = keyboardGalsaTraFragment.viewModel;
                if (keyboardGalsaTraViewModel2 != null) {
                    // The connect button path needs both a state other than 1 (a null value counts
                    // as other) and Bluetooth off. For example, state 0 with Bluetooth off shows
                    // the button, while state 1, or state 0 with Bluetooth on, falls through to
                    // updateConnectState(5).
                    Integer num = (Integer) keyboardGalsaTraViewModel2.connectStateLiveData.getValue();
                    if ((num == null || num.intValue() != 1) && !PencilUtils.isBluetoothEnabled()) {
                        TextView textView2 = keyboardGalsaTraFragment.closeText;
                        if (textView2 != null) {
                            textView2.setText(keyboardGalsaTraFragment.getString(StringResourceIds.cancel));
                        }
                        // These two fragment flags are set together with the close text changing
                        // to the cancel string.
                        keyboardGalsaTraFragment.cancelShowing = true;
                        keyboardGalsaTraFragment.functionShown = false;
                        View view4 = keyboardGalsaTraFragment.connectButton;
                        if (view4 != null) {
                            view4.setVisibility(View.VISIBLE);
                        }
                        TextView textView3 = keyboardGalsaTraFragment.connectButton;
                        if (textView3 != null) {
                            textView3.setText(keyboardGalsaTraFragment.getString(StringResourceIds.keyboard_bt_connect));
                        }
                        // The connect button joins the fade-in here; the other path fades in only
                        // the icon and title.
                        FadeAnimationUtil.fadeIn(keyboardGalsaTraFragment.successIcon, keyboardGalsaTraFragment.titleText, keyboardGalsaTraFragment.connectButton);
                        return;
                    }
                    KeyboardGalsaTraViewModel keyboardGalsaTraViewModel3 = keyboardGalsaTraFragment.viewModel;
                    if (keyboardGalsaTraViewModel3 != null) {
                        // updateConnectState(5) posts 5 and stores 5 as preConnectState, so a
                        // later raw 6 is posted as 6 rather than 0.
                        keyboardGalsaTraViewModel3.updateConnectState(5);
                        FadeAnimationUtil.fadeIn(keyboardGalsaTraFragment.successIcon, keyboardGalsaTraFragment.titleText);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                ScribeChildFragment scribeChildFragment = (ScribeChildFragment) fragment2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("ScribeChildFragment", "onAnimationEnd");
                // Runs delayedRunnable 1000 ms after the animation ends, on the fragment's own
                // handler; each end posts one more run.
                scribeChildFragment.handler.postDelayed(scribeChildFragment.delayedRunnable, 1000L);
                return;
        }
    }

    /**
     * Only logs; no view or state changes on repeat.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.listenerType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("KeyboardGalsaTraFragment", "onAnimationRepeat");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("ScribeChildFragment", "onAnimationStart");
                return;
        }
    }

    /**
     * Only logs, for both listener types.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.listenerType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("KeyboardGalsaTraFragment", "onAnimationStart");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("ScribeChildFragment", "onAnimationStart");
                return;
        }
    }
}
