/*
 * Relays ViewPager2 scroll and selection events to the owning fragment's page indicator so it
 * follows the swipe, and on each selection also tells the fragment which page is now shown. The
 * indicator is read from the fragment on every event rather than kept, so events arriving before
 * it is set are skipped for the indicator alone.
 */
package app.keyboard.intro;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator;

public final class IntroPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final KeyboardFunctionIntroductionFragment fragment;

    public IntroPageChangeListener(KeyboardFunctionIntroductionFragment keyboardFunctionIntroductionFragment) {
        this.fragment = keyboardFunctionIntroductionFragment;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrollStateChanged(int i) {
        super.onPageScrollStateChanged(i);
        // Null until the fragment sets it; in that case the event is simply not passed on.
        COUIPageIndicator cOUIPageIndicator = this.fragment.indicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageScrollStateChanged(i);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrolled(int i, float f, int i2) {
        super.onPageScrolled(i, f, i2);
        COUIPageIndicator cOUIPageIndicator = this.fragment.indicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageScrolled(i, f, i2);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        KeyboardFunctionIntroductionFragment keyboardFunctionIntroductionFragment = this.fragment;
        COUIPageIndicator cOUIPageIndicator = keyboardFunctionIntroductionFragment.indicator;
        if (cOUIPageIndicator != null) {
            cOUIPageIndicator.onPageSelected(i);
        }
        // Runs even when no indicator is present, so the fragment's page tracking does not depend
        // on the indicator.
        keyboardFunctionIntroductionFragment.markAiGuideTriggered(i);
    }
}
