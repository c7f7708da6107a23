package highlight;

import android.graphics.Color;
import android.view.View;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;

/**
 * Preference list adapter that can highlight the row of one preference key (the key a settings
 * search result opens the page with). HighlightPreferenceFragment scrolls to the row, then posts
 * androidx.core.content.res.a kind 2, which calls highlight(position).
 */
public class HighlightableAdapter extends PreferenceGroupAdapter {
    private static final int HIGHLIGHT_COLOR = Color.argb(0x40, 0x00, 0x78, 0xFF);
    private static final long HIGHLIGHT_DURATION = 1000L;

    public final String highlightKey;
    /** True once the highlight was asked for (or was already shown before a re-create). */
    public boolean highlightRequested;
    private int highlightPosition = -1;

    public HighlightableAdapter(PreferenceGroup preferenceGroup, String key, boolean highlighted) {
        super(preferenceGroup);
        this.highlightKey = key;
        this.highlightRequested = highlighted;
    }

    /** Marks the row at position and redraws it; the mark is cleared after a second. */
    public void highlight(int position) {
        highlightPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        if (position == highlightPosition) {
            itemView.setBackgroundColor(HIGHLIGHT_COLOR);
            itemView.postDelayed(() -> {
                if (highlightPosition == position) {
                    highlightPosition = -1;
                    notifyItemChanged(position);
                }
            }, HIGHLIGHT_DURATION);
        }
    }
}
