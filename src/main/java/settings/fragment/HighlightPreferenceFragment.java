/*
 * Highlighting runs in three steps. onCreateAdapter reads the target key and builds a
 * HighlightableAdapter with it and the restored highlighted flag. requestHighlight finds the key's
 * position, scrolls near it and posts the highlight, and the adapter's highlightRequested flag
 * keeps that from repeating. requestHighlight is triggered from onResume, from onBindPreferences
 * and from SettingsDataObserver on any adapter change, so it runs once the list exists and again
 * whenever its contents change. The flag is saved across recreation and fed into the next adapter.
 */
package settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment;
import com.oplus.ipemanager.btadsorb.StringResourceIds;

import highlight.HighlightableAdapter;

/**
 * Preference fragment that scrolls to and highlights the preference whose key is passed
 * as ":settings:fragment_args_key" in the arguments or the activity intent extras.
 */
public abstract class HighlightPreferenceFragment extends COUIPreferenceWithAppbarFragment {

    /**
     * Set in onCreateAdapter; while it is null, requestHighlight does nothing.
     */
    public HighlightableAdapter highlightAdapter;
    /**
     * The adapter the observer is registered on, kept so the observer is removed from that same
     * instance.
     */
    public RecyclerView.Adapter listAdapter;
    /**
     * One observer for the fragment's whole life, registered on at most one adapter at a time.
     */
    public final SettingsDataObserver dataObserver = new SettingsDataObserver(this);
    /**
     * Restored from saved state in onCreate and passed to the next HighlightableAdapter.
     */
    public boolean highlighted = false;
    /**
     * True between onBindPreferences and onUnbindPreferences, which stops a second bind from
     * registering twice.
     */
    public boolean observerRegistered = false;

    /**
     * Scroll to and highlight the target preference item based on current adapter state
     */
    public final void requestHighlight() {
        // Observer callbacks can still arrive while the fragment is detached.
        if (!isAdded()) {
            return;
        }

        HighlightableAdapter adapter = highlightAdapter;
        if (adapter != null) {
            View view = getView();
            RecyclerView recyclerView = getListView();
            // Proceeds only once per adapter: after highlightRequested turns true, later triggers
            // stop here unless a branch below clears it. A null or empty key means there is
            // nothing to highlight.
            if (!adapter.highlightRequested && recyclerView != null && !TextUtils.isEmpty(adapter.highlightKey)) {
                // Set before the lookup, so any trigger arriving while the highlight is pending
                // returns early.
                adapter.highlightRequested = true;
                int position = adapter.getPreferenceAdapterPosition(adapter.highlightKey);
                // The key is not in the list yet; clearing the flag lets the next data change
                // retry.
                if (position < 0) {
                    Log.d("HighlightableAdapter", "requestHighlight: position < 0, reset flag and return");
                    adapter.highlightRequested = false;
                } else {
                    Preference item = adapter.getItem(position);
                    // A category row is only scrolled to, never highlighted, and the flag is
                    // cleared. Example: a category at 3 gives scrollToPosition(2), nothing is
                    // posted, and the next trigger repeats that scroll.
                    if (item != null && item instanceof PreferenceCategory && position > 0) {
                        recyclerView.scrollToPosition(position - 1);
                        adapter.highlightRequested = false;
                    } else {
                        // Scrolls to the row before the target. Example: a target at 5 gives
                        // scrollToPosition(4) and a highlight posted for 5. At position 0, even
                        // for a category, no scroll happens but the highlight is still posted.
                        if (position > 0) {
                            recyclerView.scrollToPosition(position - 1);
                        }
                        // Highlight once the scroll has settled
                        view.postDelayed(new androidx.core.content.res.a(position, 2, adapter), 300L);
                    }
                }
            }
        }
    }

    @Override
    public final String getTitle() {
        // The title is always the ipe_pencil string, whatever the subclass.
        return getString(StringResourceIds.ipe_pencil);
    }

    @Override
    public final void onBindPreferences() {
        // Guards against double registration; the flag is cleared only in onUnbindPreferences.
        if (!observerRegistered) {
            // Drops the observer from an adapter left over from an earlier bind before switching
            // to the current one.
            if (this.listAdapter != null) {
                this.listAdapter.unregisterAdapterDataObserver(this.dataObserver);
            }

            // Takes whatever adapter the list holds at bind time; the requestHighlight call after
            // registration makes the first attempt.
            this.listAdapter = getListView().getAdapter();
            this.listAdapter.registerAdapterDataObserver(this.dataObserver);
            observerRegistered = true;
            this.requestHighlight();
        }
    }

    @Override
    public final void onUnbindPreferences() {
        // Unregisters and forgets the adapter, so a later bind starts clean.
        if (observerRegistered) {
            if (this.listAdapter != null) {
                this.listAdapter.unregisterAdapterDataObserver(this.dataObserver);
                this.listAdapter = null;
            }

            observerRegistered = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the value onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null) {
            this.highlighted = savedInstanceState.getBoolean("android:preference_highlighted");
        }
    }

    @Override
    public final RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        String key = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            key = arguments.getString(":settings:fragment_args_key");
        }

        Intent intent = null;
        Activity activity = getActivity();
        if (activity != null) {
            intent = activity.getIntent();
        }

        // Intent extras are consulted only when the arguments gave no key, and TextUtils.isEmpty
        // treats "" as missing. Example: arguments hold "" and the intent holds "a", so the key
        // becomes "a". With no extras the key is null.
        if (TextUtils.isEmpty(key) && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                key = bundle.getString(":settings:fragment_args_key");
            } else {
                key = null;
            }
        }

        // Each call creates a new adapter and replaces the reference that requestHighlight reads.
        this.highlightAdapter = new HighlightableAdapter(preferenceScreen, key, this.highlighted);
        return this.highlightAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries, returning early if a highlight was already requested.
        requestHighlight();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's highlightRequested rather than the highlighted field, so a request
        // made in this instance carries over to the next.
        if (this.highlightAdapter != null) {
            outState.putBoolean("android:preference_highlighted", this.highlightAdapter.highlightRequested);
        }
    }
}
