// Stand-in for the COUI widget set's com.garberex.appcompat.card.CardInstructionSelectorAdapter (outside
// code that cannot be had): an instruction card with a row of selectors, one of which is chosen.
package com.garberex.appcompat.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CardInstructionSelectorAdapter
        extends BaseCardInstructionAdapter<CardInstructionSelectorAdapter.SelectorHolder> {

    /** One choice of the card. */
    public static class Selector {
        public CharSequence title;
        public boolean selected;

        public Selector(CharSequence title) {
            this.title = title;
        }
    }

    public static class SelectorHolder extends BaseCardInstructionAdapter.BaseHolder {
        public SelectorHolder(View itemView) {
            super(itemView);
        }

        /** Click on a selector: it becomes the chosen one and the card is drawn again. */
        public static void b(SelectorHolder holder, Selector selector, CardInstructionSelectorAdapter adapter, View view) {
            for (Selector s : adapter.selectors) {
                s.selected = s == selector;
            }
            adapter.notifyDataSetChanged();
        }
    }

    final List<Selector> selectors = new ArrayList<>();

    public CardInstructionSelectorAdapter(List<Selector> selectors) {
        this.selectors.addAll(selectors);
    }

    @Override
    public SelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectorHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(SelectorHolder holder, int position) {
        final Selector selector = selectors.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(selector.title);
        view.setSelected(selector.selected);
        view.setOnClickListener(v -> SelectorHolder.b(holder, selector, this, v));
    }

    @Override
    public int getItemCount() {
        return selectors.size();
    }
}
