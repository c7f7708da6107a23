/*
 * Holds the three views of one guide page, looked up once by id from the inflated layout so
 * binding can set them without searching again.
 */
package app.keyboard.intro;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.ViewIds;

public final class GuidePageViewHolder extends RecyclerView.ViewHolder {
    public final LottieAnimationView animationView;
    public final TextView introView;
    public final TextView titleView;

    public GuidePageViewHolder(View view) {
        super(view);
        // Each cast assumes the layout holds this id with this view type; a missing id or another
        // type fails here, when the holder is created.
        View findViewById = view.findViewById(ViewIds.lav_function_guide);
        this.animationView = (LottieAnimationView) findViewById;
        View findViewById2 = view.findViewById(ViewIds.tv_function_guide_title);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(ViewIds.tv_function_guide_desc);
        this.introView = (TextView) findViewById3;
    }
}
