// Stand-in for the COUI widget set's com.garberex.appcompat.card.BaseCardInstructionAdapter (outside code
// that cannot be had): base adapter of the instruction cards (pages of a card with a picture and text).
package com.garberex.appcompat.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCardInstructionAdapter<H extends BaseCardInstructionAdapter.BaseHolder>
        extends RecyclerView.Adapter<H> {

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        /** Posted once the card is bound: lays its view out again for its new content. */
        public static void a(BaseHolder holder) {
            holder.itemView.requestLayout();
        }
    }
}
