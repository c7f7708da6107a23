/*
 * Feeds a RecyclerView from a list of guide page records. Each record holds an image or animation
 * resource, a title and an intro text. Every holder inflates the same full-size layout. Binding
 * chooses between Lottie playback and a static image from the resource type, then sets both texts.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.data.GuidePage;
import com.oplus.ipemanager.btadsorb.widget.CustomPreferenceSetting;

class GuidePageAdapter(
    private val setting: CustomPreferenceSetting,
    private val pages: ArrayList<GuidePage>,
) : RecyclerView.Adapter<GuidePageViewHolder>() {

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidePageViewHolder {
        val inflater = LayoutInflater.from(setting.context)
        // With no parent passed, the root's layout attributes are not applied, so the params are
        // set explicitly below.
        val layout = inflater.inflate(LayoutIds.pencil_setting_page_guide, null, false)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return GuidePageViewHolder(layout)
    }

    override fun onBindViewHolder(holder: GuidePageViewHolder, position: Int) {
        val page = pages[position]
        // Raw resources are Lottie animations, anything else is a plain image
        val resourceType =
            runCatching { holder.itemView.resources.getResourceTypeName(page.imageId) }.getOrNull()
        if (resourceType == "raw") {
            holder.animationView.apply {
                setAnimation(page.imageId)
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        } else {
            // Cancelling first stops a looping animation that a recycled holder kept from an
            // earlier raw page.
            holder.animationView.cancelAnimation()
            holder.animationView.setImageResource(page.imageId)
        }
        holder.titleView.setText(page.titleId)
        holder.descView.setText(page.introId)
        holder.descView.setOnTouchListener(com.garberex.appcompat.poplist.e_2(3))
    }
}
