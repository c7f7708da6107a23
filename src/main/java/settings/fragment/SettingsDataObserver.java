/*
 * Forwards every RecyclerView adapter change notification to the owning fragment's
 * requestHighlight, whatever its range or payload. A pending highlight is therefore retried as the
 * preference list fills or changes. Once the highlight has been requested, requestHighlight
 * returns early, so repeated notifications do no further work.
 */
package settings.fragment;

import androidx.recyclerview.widget.RecyclerView;

public final class SettingsDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * The fragment that creates this observer and registers it on its list adapter.
     */
    public final HighlightPreferenceFragment fragment;

    public SettingsDataObserver(HighlightPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        fragment.requestHighlight();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        fragment.requestHighlight();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        fragment.requestHighlight();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        fragment.requestHighlight();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        fragment.requestHighlight();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        fragment.requestHighlight();
    }
}
