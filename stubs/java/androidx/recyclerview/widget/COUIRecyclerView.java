// Stand-in for the COUI widget set's androidx.recyclerview.widget.COUIRecyclerView (outside code that
// cannot be had): an AndroidX RecyclerView whose over-scroll effect can be switched off.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class COUIRecyclerView extends RecyclerView {
    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverScrollEnable(boolean enable) {
        setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }
}
