package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.RawResources;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.FragmentAnimationListener;
import collections.m_2;
import ipe.keyboard.IpeLog;
import analytics.pencil.PencilEventTracker;

/**
 * One page of the scribe tutorial pager. The "pos" argument picks the tip text, the animation and
 * the tab name reported to analytics.
 */
public final class ScribeChildFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;

    /**
     * -1 before onCreate. Set to null when the fragment has no arguments.
     */
    public Integer position = -1;

    /**
     * Stays -1 when position is not 0 to 3.
     */
    public int animationRes = -1;

    public final Handler handler = new Handler();

    public TextView tipText;

    public LottieAnimationView animationView;

    public final androidx.constraintlayout.helper.widget.a delayedRunnable =
            new androidx.constraintlayout.helper.widget.a(this, 25);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle arguments = getArguments();
        // null without arguments, -1 when the "pos" key is absent. Either value falls through
        // every branch below.
        this.position = arguments != null ? Integer.valueOf(arguments.getInt("pos", -1)) : null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        IpeLog.logDebug("ScribeChildFragment", "setPersonalization onCreateView");
        View view = layoutInflater.inflate(LayoutIds.layout_scribe_child_fragment, viewGroup, false);
        this.tipText = (TextView) view.findViewById(ViewIds.write_casually_edit_text);
        this.animationView = (LottieAnimationView) view.findViewById(ViewIds.introduction_video_View);

        // Mapping: 0 input, 1 delete, 2 select, 3 combine. Any other value (null, -1, 4 or more)
        // keeps the layout's text, leaves animationRes at -1 and reports nothing. Each matched
        // branch reports one tab change per view creation.
        Integer num = this.position;
        if (num == null || num.intValue() != 0) {
            if (num == null || num.intValue() != 1) {
                if (num == null || num.intValue() != 2) {
                    if (num != null && num.intValue() == 3) {
                        TextView textView = this.tipText;
                        if (textView != null) {
                            textView.setText(getResources().getText(StringResourceIds.scribe_combined_tips));
                        }

                        this.animationRes = RawResources.scribe_combined;
                        PencilEventTracker.reportScribeTabChange("combine");
                    }
                } else {
                    TextView textView2 = this.tipText;
                    if (textView2 != null) {
                        textView2.setText(getResources().getText(StringResourceIds.scribe_selected_tips));
                    }

                    this.animationRes = RawResources.scribe_select;
                    PencilEventTracker.reportScribeTabChange("select");
                }
            } else {
                TextView textView3 = this.tipText;
                if (textView3 != null) {
                    textView3.setText(getResources().getText(StringResourceIds.scribe_delete_tips));
                }

                this.animationRes = RawResources.scribe_delete;
                PencilEventTracker.reportScribeTabChange("delete");
            }
        } else {
            TextView textView4 = this.tipText;
            if (textView4 != null) {
                textView4.setText(getResources().getText(StringResourceIds.scribe_input_tips));
            }

            this.animationRes = RawResources.scribe_input;
            PencilEventTracker.reportScribeTabChange("input");
        }

        int i = this.animationRes;
        LottieAnimationView lottieAnimationView = this.animationView;
        if (lottieAnimationView != null) {
            // Caching is turned off before setAnimation, so the composition loaded here is not
            // kept in Lottie's cache.
            lottieAnimationView.setCacheComposition(false);
        }

        LottieAnimationView lottieAnimationView2 = this.animationView;
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.setAnimation(i);
        }

        LottieAnimationView lottieAnimationView4 = this.animationView;
        if (lottieAnimationView4 != null) {
            lottieAnimationView4.a(new FragmentAnimationListener(this, 1));
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        IpeLog.logDebug("ScribeChildFragment", "onDestroy");
        IpeLog.logDebug("ScribeChildFragment", "stopLottieAnimation");
        LottieAnimationView lottieAnimationView = this.animationView;
        if (lottieAnimationView != null) {
            lottieAnimationView.b();
        }

        // A null token removes every pending callback and message on this handler, so nothing
        // posted can run after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onStart() {
        // Paired with onStop on the same view. The view is null only when the layout lacks the
        // animation id.
        super.onStart();
        IpeLog.logDebug("ScribeChildFragment", "startLottieAnimation");
        LottieAnimationView lottieAnimationView = this.animationView;
        if (lottieAnimationView != null) {
            lottieAnimationView.e();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        IpeLog.logDebug("ScribeChildFragment", "stopLottieAnimation");
        LottieAnimationView lottieAnimationView = this.animationView;
        if (lottieAnimationView != null) {
            lottieAnimationView.b();
        }
    }
}
