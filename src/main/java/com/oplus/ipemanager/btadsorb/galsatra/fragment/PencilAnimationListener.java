/*
 * Drives the staged pencil animations of a GalsaTraFragment: one class serves four animations
 * chosen by animationType, and only onAnimationStart and onAnimationEnd change anything, while
 * cancel and repeat only log. The stages chain through the end callbacks: when animation 2 ends it
 * starts the fragment's enlarge animation with a type-1 listener, and when that ends it shows and
 * plays the connecting animation, whose type-0 start hides the earlier views. The default type
 * ends in a state with a tip, an alias greeting and a connect button. Everything read or written
 * lives on the owner fragment: its view model, handler, mode and views.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.RawResources;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import collections.m_2;
import ipe.keyboard.IpeLog;
import app.galsatra.GalsaTraViewModel;

import java.util.Arrays;

public final class PencilAnimationListener implements Animator.AnimatorListener {
    /**
     * 0, 1 and 2 select their own cases in every callback; any other value takes the default
     * branches.
     */
    public final int animationType;
    /**
     * Views on the fragment are null-checked before each use, but a null view model throws an
     * uninitialized-property exception.
     */
    public final GalsaTraFragment owner;

    public PencilAnimationListener(GalsaTraFragment galsaTraFragment, int i) {
        this.animationType = i;
        this.owner = galsaTraFragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Each branch in every callback first rejects a null animator; a cancel only logs, so no
        // follow-up stage is started from here.
        switch (this.animationType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilConnecting onAnimationCancel");
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnlarge onAnimationCancel");
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnter onAnimationCancel");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "initPencilEnterAnimationForBlClose onAnimationCancel");
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = this.animationType;
        GalsaTraFragment fragment = this.owner;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilConnecting onAnimationEnd");
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnlarge onAnimationEnd");
                // The connecting animation is started only when it exists and is not already
                // running, so an enlarge end that arrives while it plays does not restart it.
                LottieAnimationView lottieAnimationView = fragment.connectingAnimation;
                if (lottieAnimationView != null && !lottieAnimationView.isAnimating()) {
                    IpeLog.logDebug("GalsaTraFragment", "ivPencilEnlarge onAnimationEnd to show ConnectingAnimation");
                    View view = fragment.connectingAnimation;
                    if (view != null) {
                        // Made visible before play so its first frame is on screen; the enlarge
                        // and enter views are hidden only when its own start callback runs.
                        view.setVisibility(View.VISIBLE);
                    }
                    fragment.playConnectingAnimation();
                    return;
                }
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnter onAnimationEnd");
                // The whole case depends on the view model being set; without it control drops to
                // the throw after this block.
                GalsaTraViewModel galsaTraViewModel = fragment.viewModel;
                if (galsaTraViewModel != null) {
                    // The logged value is whatever the connect-state LiveData holds at this
                    // moment, which may be null.
                    IpeLog.logDebug("GalsaTraFragment", "enterAnimationEndState connectState " + galsaTraViewModel.connectStateLiveData.getValue());
                    // In mode "OAF" the timer, alias text and connect button are left alone and
                    // only the enlarge step below runs.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(fragment.mode, "OAF")) {
                        IpeLog.logDebug("GalsaTraFragment", "enterAnimationEndState");
                        // Removing any pending 1001 message before posting a new one restarts the
                        // 30000 ms delay from this point instead of queueing a second message.
                        Handler handler = fragment.handler;
                        if (handler != null) {
                            handler.removeMessages(1001);
                        }
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1001, 30000L);
                        }
                        View view2 = fragment.aliasText;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                        GalsaTraViewModel galsaTraViewModel2 = fragment.viewModel;
                        // The view model is read again from the fragment before each use and
                        // rechecked, so each read throws on its own if it has become null.
                        if (galsaTraViewModel2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // The greeting is written unless the state is exactly 2; a state that has
                        // no value yet, which reads as null, also gets it.
                        Integer num = (Integer) galsaTraViewModel2.connectStateLiveData.getValue();
                        if (num == null || num.intValue() != 2) {
                            TextView textView = fragment.aliasText;
                            if (textView != null) {
                                // getString here is the fragment's, so it needs an attached
                                // context; the result is checked non-null before formatting.
                                String string = fragment.getString(StringResourceIds.discovery_connect_welcome_use);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                Object[] objArr = new Object[1];
                                GalsaTraViewModel galsaTraViewModel3 = fragment.viewModel;
                                if (galsaTraViewModel3 != null) {
                                    objArr[0] = galsaTraViewModel3.getAlias();
                                    // The alias is passed as the one format argument of the
                                    // greeting string.
                                    String format = String.format(string, Arrays.copyOf(objArr, 1));
                                    textView.setText(format);
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            }
                        }
                        GalsaTraViewModel galsaTraViewModel4 = fragment.viewModel;
                        if (galsaTraViewModel4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        Integer num2 = (Integer) galsaTraViewModel4.connectStateLiveData.getValue();
                        // The connect button appears only when the state is not 1 and Bluetooth is
                        // off, and then fades in with the alias. For example, state 1 fades in the
                        // alias alone whatever Bluetooth is doing; state 0 with Bluetooth on does
                        // the same; state 0 with Bluetooth off adds the button.
                        if ((num2 == null || num2.intValue() != 1) && !PencilUtils.isBluetoothEnabled()) {
                            View view3 = fragment.connectButton;
                            if (view3 != null) {
                                view3.setVisibility(View.VISIBLE);
                            }
                            TextView textView2 = fragment.connectButton;
                            if (textView2 != null) {
                                textView2.setText(fragment.getString(StringResourceIds.ipe_connect));
                            }
                            FadeAnimationUtil.fadeIn(fragment.aliasText, fragment.connectButton);
                        } else {
                            FadeAnimationUtil.fadeIn(fragment.aliasText);
                        }
                    }
                    // The enlarge stage starts only when the fragment reports no animation
                    // playing; otherwise this end callback changes nothing more.
                    if (!fragment.isAnimationPlaying()) {
                        IpeLog.logDebug("GalsaTraFragment", "ivPencilEnter onAnimationEnd to show EnlargeAnimation");
                        IpeLog.logDebug("GalsaTraFragment", "initPencilEnlargeAnimation");
                        LottieAnimationView lottieAnimationView2 = fragment.enlargeAnimation;
                        if (lottieAnimationView2 != null) {
                            // With caching off, the composition loaded below is not kept in
                            // Lottie's composition cache.
                            lottieAnimationView2.setCacheComposition(false);
                        }
                        LottieAnimationView lottieAnimationView3 = fragment.enlargeAnimation;
                        if (lottieAnimationView3 != null) {
                            GalsaTraViewModel galsaTraViewModel5 = fragment.viewModel;
                            if (galsaTraViewModel5 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            // The project name comes from the pencil name for the view model's
                            // address; when that gives null, the fragment's device name is tried
                            // instead.
                            String projectCode = PencilUtils.getPencilProjectName(PencilUtils.getPencilNameByMacAddr(galsaTraViewModel5.macAddress));
                            if (projectCode == null) {
                                // Either lookup may still give null, which then matches none of
                                // the three names below and falls to the pencil-type choice.
                                projectCode = PencilUtils.getPencilProjectName(fragment.getDeviceName());
                            }
                            // Known projects have their own enlarge animation, others fall back by pencil type
                            int enlargeAnimationRes;
                            if ("Ivy".equals(projectCode)) {
                                enlargeAnimationRes = RawResources.discovery_connect_enlarge_ivy;
                            } else if ("GreenLand".equals(projectCode)) {
                                enlargeAnimationRes = RawResources.discovery_connect_enlarge_oaf;
                            } else if ("IceLand".equals(projectCode)) {
                                enlargeAnimationRes = RawResources.discovery_connect_enlarge_iceland;
                            } else {
                                PencilType pencilType = PencilType.SECOND_GENERATION_PENCIL;
                                GalsaTraViewModel galsaTraViewModel6 = fragment.viewModel;
                                if (galsaTraViewModel6 == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // Enum identity decides the fallback: a second-generation pencil
                                // gets the standard enlarge file, and any other result gets the
                                // lite one.
                                enlargeAnimationRes = pencilType == PencilUtils.getPencilTypeByMacAddr(galsaTraViewModel6.macAddress)
                                        ? RawResources.discovery_connect_enlarge
                                        : RawResources.discovery_connect_enlarge_lite;
                            }
                            // The file is set before playAnimation below, so the chosen animation
                            // is the one that plays.
                            lottieAnimationView3.setAnimation(enlargeAnimationRes);
                        }
                        LottieAnimationView lottieAnimationView4 = fragment.enlargeAnimation;
                        if (lottieAnimationView4 != null) {
                            lottieAnimationView4.playAnimation();
                        }
                        View view4 = fragment.enlargeAnimation;
                        if (view4 != null) {
                            view4.setVisibility(View.VISIBLE);
                        }
                        LottieAnimationView lottieAnimationView5 = fragment.enlargeAnimation;
                        if (lottieAnimationView5 != null) {
                            // Clearing listeners first leaves exactly one type-1 listener on the
                            // enlarge view even if this path runs again; without it each run would
                            // add another, and one enlarge end would try the connecting step
                            // several times.
                            lottieAnimationView5.removeAllAnimatorListeners();
                            lottieAnimationView5.addAnimatorListener(new PencilAnimationListener(fragment, 1));
                        }
                    }
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "initPencilEnterAnimationForBlClose onAnimationEnd");
                IpeLog.logDebug("GalsaTraFragment", "showDisConnectedStateWithBlClose");
                // The default type ends by laying out the Bluetooth-off state: view state 0 is
                // recorded, the 1001 delay is restarted as in case 2, and the tip, connect button
                // and alias become visible.
                fragment.currentViewState = 0;
                Handler handler2 = fragment.handler;
                if (handler2 != null) {
                    handler2.removeMessages(1001);
                }
                if (handler2 != null) {
                    handler2.sendEmptyMessageDelayed(1001, 30000L);
                }
                View tipView = fragment.tipText;
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                }
                TextView tipTextView = fragment.tipText;
                if (tipTextView != null) {
                    tipTextView.setText(fragment.getString(StringResourceIds.synchronous_enbale_bluetooth));
                }
                View connectButtonView = fragment.connectButton;
                if (connectButtonView != null) {
                    connectButtonView.setVisibility(View.VISIBLE);
                }
                View aliasView = fragment.aliasText;
                if (aliasView != null) {
                    aliasView.setVisibility(View.VISIBLE);
                }
                // Unlike case 2, the greeting here prefers the fragment's device name and only
                // falls back to the view model's alias when that name is null.
                String alias = fragment.getDeviceName();
                if (alias == null) {
                    GalsaTraViewModel aliasViewModel = fragment.viewModel;
                    if (aliasViewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    alias = aliasViewModel.getAlias();
                }
                TextView aliasTextView = fragment.aliasText;
                if (aliasTextView != null) {
                    String welcomeString = fragment.getString(StringResourceIds.discovery_connect_welcome_use);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(welcomeString, "getString(...)");
                    aliasTextView.setText(String.format(welcomeString, Arrays.copyOf(new Object[]{alias}, 1)));
                }
                TextView connectButtonText = fragment.connectButton;
                if (connectButtonText != null) {
                    connectButtonText.setText(fragment.getString(StringResourceIds.ipe_connect));
                }
                // Only the connect button fades in; the tip and alias were made visible directly
                // above.
                FadeAnimationUtil.fadeIn(fragment.connectButton);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Repeats of any type only log after the null check.
        switch (this.animationType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilConnecting onAnimationRepeat");
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnlarge onAnimationRepeat");
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnter onAnimationRepeat");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "initPencilEnterAnimationForBlClose onAnimationRepeat");
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.animationType;
        GalsaTraFragment fragment = this.owner;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilConnecting onAnimationStart");
                // When connecting starts, the enlarge and enter views are hidden; INVISIBLE rather
                // than GONE keeps their space, so overlapping views do not shift. Hiding at start,
                // not at the previous end, keeps the earlier frame on screen until the next
                // animation is actually running.
                View view = fragment.enlargeAnimation;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                View view2 = fragment.enterAnimation;
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnlarge onAnimationStart");
                // An enlarge start hides only the enter view; the enlarge view itself stays until
                // connecting starts.
                View view3 = fragment.enterAnimation;
                if (view3 != null) {
                    view3.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "ivPencilEnter onAnimationStart");
                // Enter and default starts only log.
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "p0");
                IpeLog.logDebug("GalsaTraFragment", "initPencilEnterAnimationForBlClose onAnimationStart");
                return;
        }
    }
}
