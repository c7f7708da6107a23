/*
 * Feeds a RecyclerView with views that were built ahead of time and kept in a list, instead of
 * inflating new ones. Each position reports its own index as its view type, so onCreateViewHolder
 * gets that index and takes the matching view from the list. Before wrapping the view in a holder,
 * it detaches the view from any earlier parent. When the toolkit is compact, pen views are also
 * narrowed, given a smaller translation offset and made to forward clicks to the toolkit. Binding
 * does nothing, because each holder already wraps its finished view.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.penviews;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.vfxsdk.doodleengine.R;
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;

public final class PenViewAdapter extends RecyclerView.Adapter<PenViewAdapter.PenViewHolder> {

    @NotNull
    private LinkedList<View> penViewList;

    @NotNull
    private final Toolkit toolkit;

    public static final class PenViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final View view;

        public PenViewHolder(@NotNull View itemView) {
            super(itemView);
            this.view = itemView;
        }

        @NotNull
        public final View getView() {
            return this.view;
        }
    }

    public PenViewAdapter(@NotNull LinkedList<View> penViewList, @NotNull Toolkit toolkit) {
        this.penViewList = penViewList;
        this.toolkit = toolkit;
    }

    @Override
    public int getItemCount() {
        return this.penViewList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every item its own type, so a holder is never
        // reused for another position; position 3 yields viewType 3, which becomes
        // penViewList.get(3) below.
        return position;
    }

    @NotNull
    public final LinkedList<View> getPenViewList() {
        return this.penViewList;
    }

    @NotNull
    public final Toolkit getToolkit() {
        return this.toolkit;
    }

    @Override
    public void onBindViewHolder(@NotNull PenViewHolder holder, int position) {
    }

    @NotNull
    @Override
    public PenViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ViewGroup viewGroup;
        // Here viewType is a list index, because getItemViewType returns the position unchanged.
        final View itemView = this.penViewList.get(viewType);
        // Detach the view from any previous parent before handing it to a new holder
        ViewParent viewParent = itemView.getParent();
        if (viewParent instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewParent;
        } else {
            viewGroup = null;
        }
        // A View may have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the view is removed from its old parent first.
        if (viewGroup != null) {
            viewGroup.removeView(itemView);
        }
        if ((itemView instanceof AbsPenView) && this.toolkit.getCompact()) {
            AbsPenView penView = (AbsPenView) itemView;
            int width = penView.getContext().getResources().getDimensionPixelSize(R.dimen.de_toolkit_pen_width_small);
            // The width is fixed to the small pen dimension, and -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
            penView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, -2));
            penView.setTranslationOffset(penView.getContext().getResources().getDimension(R.dimen.de_toolkit_pen_view_translation_offset_small));
            penView.setOnClickListener(clickedView -> onPenViewClicked(this, itemView, clickedView));
        }
        return new PenViewHolder(itemView);
    }

    /**
     * The cast to AbsPenView holds because this listener is set only inside the AbsPenView branch
     * of onCreateViewHolder.
     */
    private static final void onPenViewClicked(PenViewAdapter adapter, View itemView, View clickedView) {
        adapter.toolkit.handlePenViewClick((AbsPenView) itemView);
    }

    /**
     * Nothing is notified here, so the RecyclerView picks up the new list only after a separate
     * notify call.
     */
    public final void setPenViewList(@NotNull LinkedList<View> linkedList) {
        this.penViewList = linkedList;
    }
}
