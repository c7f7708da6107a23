/*
 * Caches the animation, title and description views of one guide page, so binding does not search
 * the layout again. The !! makes a layout that lacks any of these views fail when the holder is
 * created.
 */
package app.guide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.ipemanager.btadsorb.ViewIds;

class GuidePageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val animationView: LottieAnimationView =
        itemView.findViewById(ViewIds.lav_function_guide)!!
    val titleView: TextView = itemView.findViewById(ViewIds.tv_function_guide_title)!!
    val descView: TextView = itemView.findViewById(ViewIds.tv_function_guide_desc)!!

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
