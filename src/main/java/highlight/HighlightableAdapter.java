package highlight;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

/**
 * Preference list adapter that can highlight the row of one preference key: the row's background
 * fades in a highlight colour and back. HighlightPreferenceFragment asks for the key's position,
 * scrolls there and posts the highlight runnable (androidx.core.content.res.a kind 2).
 */
public class HighlightableAdapter extends PreferenceGroupAdapter {
    private static final int HIGHLIGHT_COLOR = 0x4D2D7CF6;
    private static final long HIGHLIGHT_DURATION = 1000L;

    /** Key of the preference to highlight; empty means none. */
    public final String highlightKey;
    /** True once the highlight was asked for, so it runs only once per page. */
    public boolean highlightRequested;
    /** Adapter position of the row now highlighted, -1 when none. */
    public int highlightPosition = -1;

    public HighlightableAdapter(PreferenceScreen preferenceScreen, String key, boolean highlighted) {
        super((PreferenceGroup) preferenceScreen);
        this.highlightKey = key;
        this.highlightRequested = highlighted;
    }

    /** Marks the row at position and fades its background in and out. */
    public void highlight(int position) {
        highlightPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position != highlightPosition) {
            return;
        }
        highlightPosition = -1;
        final View view = holder.itemView;
        ValueAnimator animator = ValueAnimator.ofArgb(Color.TRANSPARENT, HIGHLIGHT_COLOR, Color.TRANSPARENT);
        animator.setDuration(HIGHLIGHT_DURATION);
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
