/*
 * Preference screen base that adapts its list to activity embedding. While started, it listens to
 * SplitController and records whether any reported split contains its activity. It then pushes
 * that flag into the list's COUIPercentWidthRecyclerView through setIsParentChildHierarchy.
 * setupRecyclerViewGridMode is the single place the flag is applied. It runs after view creation,
 * on every split update while a view exists, and on each configuration change. View creation also
 * hides the app bar, and the list gets a custom vertical scrollbar thumb.
 */
package settings.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.embedding.SplitController;
import androidx.window.embedding.SplitInfo;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.ipemanager.btadsorb.ViewIds;

import java.util.List;

import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;

/**
 * Builds on HighlightPreferenceFragment, so every lifecycle override here calls super to keep the
 * highlight behaviour.
 */
public abstract class BaseSettingsFragment extends HighlightPreferenceFragment {
    private static final String TAG = "BaseSettingsFragment";

    /** Whether one of the current splits holds this fragment's activity. */
    private boolean activityEmbedded;

    /**
     * Runs on the main executor passed in onStart; an empty split list leaves the flag false.
     */
    private final Consumer<List<SplitInfo>> splitListener = splitInfos -> {
        Activity activity = getActivity();
        boolean embedded = false;
        // The loop does not stop at the first match: the flag is true if any split contains the
        // activity, and stays false whenever getActivity() returns null.
        for (SplitInfo info : splitInfos) {
            if (activity != null && info.contains(activity)) {
                embedded = true;
            }
        }
        activityEmbedded = embedded;
        // Without a view only the flag is stored; onCreateView applies it once the view exists.
        if (getView() != null) {
            setupRecyclerViewGridMode();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup RecyclerView GridMode
     */
    public final void setupRecyclerViewGridMode() {
        // A detached fragment has nothing to configure.
        if (getActivity() == null) {
            return;
        }

        RecyclerView recyclerView = getListView();
        // Any other list type, and also a null list, is left untouched.
        if (!(recyclerView instanceof COUIPercentWidthRecyclerView)) {
            IpeLog.logDebug(TAG, "setupRecyclerViewGridMode: RecyclerView is not COUIPercentWidthRecyclerView, skip");
            return;
        }

        COUIPercentWidthRecyclerView percentWidthRecyclerView = (COUIPercentWidthRecyclerView) recyclerView;

        // Before the first split update this is the field default false, so a new view starts as
        // not embedded.
        boolean isEmbedded = activityEmbedded;
        DebugLog.logBoolean("setupRecyclerViewGridMode: isEmbedded=", isEmbedded, TAG);

        // The flag follows the current embedding state.
        percentWidthRecyclerView.setIsParentChildHierarchy(isEmbedded);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The splits are reported now and whenever they change.
        SplitController.getInstance().addSplitListener(requireActivity(), ContextCompat.getMainExecutor(requireContext()), splitListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop so no split updates reach the fragment once it stops;
        // onStart adds it again.
        SplitController.getInstance().removeSplitListener(splitListener);
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IpeLog.logDebug(TAG, "onConfigurationChanged, re-setup grid mode");
        // Reapplies the last known flag only; the embedding state itself is refreshed solely by
        // the split listener.
        setupRecyclerViewGridMode();
    }

    @Override
    public final RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // The method is final, so subclasses cannot replace the list and lose this scrollbar
        // thumb.
        recyclerView.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.scrollbar_thumb_vertical));
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If super returns no view, grid setup and app-bar hiding are both skipped.
        if (view == null) {
            return null;
        }

        // Setup grid mode
        setupRecyclerViewGridMode();

        // Hide AppBarLayout
        AppBarLayout appBarLayout = view.findViewById(ViewIds.appbar_layout);
        // Layouts without an app bar are returned unchanged.
        if (appBarLayout == null) {
            return view;
        }

        appBarLayout.setVisibility(View.GONE);
        return view;
    }
}
