/*
 * Forwards ViewPager2 scroll, scroll-state and selection events to the setting's tutorial
 * indicator, if one is set. Each forward runs inside a try that catches IllegalStateException and
 * logs it under the setting's tag. The exception is swallowed, so an indicator failure does not
 * propagate out of the pager callback.
 */
package app.guide;

import androidx.viewpager2.widget.ViewPager2;

import com.oplus.ipemanager.btadsorb.widget.CustomPreferenceSetting;

import ipe.keyboard.IpeLog;

class GuidePageChangeCallback(val setting: CustomPreferenceSetting) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        try {
            super.onPageScrollStateChanged(state)
            // The ?. call skips forwarding while no indicator is set.
            setting.tutorialIndicator?.onPageScrollStateChanged(state)
        } catch (e: IllegalStateException) {
            IpeLog.logErrorWithThrowable(setting.TAG, "onPageScrollStateChanged error", e)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        try {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            setting.tutorialIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        } catch (e: java.lang.IllegalStateException) {
            IpeLog.logErrorWithThrowable(setting.TAG, "onPageScrolled error", e)
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            super.onPageSelected(position)
            setting.tutorialIndicator?.onPageSelected(position)
        } catch (e: IllegalStateException) {
            IpeLog.logErrorWithThrowable(setting.TAG, "onPageSelected error", e)
        }
    }
}
