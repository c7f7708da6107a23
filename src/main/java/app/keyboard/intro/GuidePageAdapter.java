/*
 * Feeds guide pages to a RecyclerView, where each row is a full-size inflated guide layout whose
 * holder gets a looping animation, a title and an intro text from one GuidePage. The page list
 * starts empty and is read on every count and bind, so the item count follows whatever list is
 * stored there.
 */
package app.keyboard.intro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.ipemanager.btadsorb.LayoutIds;
import com.oplus.ipemanager.btadsorb.data.GuidePage;

import java.util.ArrayList;
import java.util.List;

public final class GuidePageAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Raw list; each element is cast to GuidePage in onBindViewHolder, so any other element type
     * fails there.
     */
    public List pages;

    public GuidePageAdapter(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.pages = new ArrayList();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuidePageViewHolder holder2 = (GuidePageViewHolder) holder;
        GuidePage page = (GuidePage) this.pages.get(position);
        holder2.animationView.setAnimation(page.getImageId());
        // -1 makes the animation loop without end.
        holder2.animationView.setRepeatCount(-1);
        holder2.titleView.setText(page.getTitleId());
        holder2.introView.setText(page.getIntroId());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the match-parent layout params have to be set by hand on
        // the next line.
        View inflateView = LayoutInflater.from(this.activity).inflate(LayoutIds.discovery_function_page_guide, (ViewGroup) null, false);
        inflateView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        GuidePageViewHolder guidePageViewHolder = new GuidePageViewHolder(inflateView);
        return guidePageViewHolder;
    }
}
