/*
 * Switch preference that puts an info icon at the end of its title instead of in a separate view:
 * on each bind it appends a space to the title, covers that space with an image span and a click
 * span, and hides the standalone info_icon view.
 */
package com.oplus.ipemanager.btfind.widget;

import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.ipemanager.btfind.IdResources;
import com.oplus.ipemanager.btfind.LayoutRes;
import com.oplus.ipemanager.btfind.ResDrawable;

import span.InfoClickSpan;

public final class COUISwitchPreferenceWithInfo extends COUISwitchPreference {

    public COUISwitchPreferenceWithInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(LayoutRes.preference_switch_with_info);
    }

    public COUISwitchPreferenceWithInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(LayoutRes.preference_switch_with_info);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // A null holder returns before super is called, so nothing is bound at all.
        if (holder == null) {
            return;
        }
        super.onBindViewHolder(holder);
        TextView tvTitle = null;
        final View findViewById = holder.findViewById(android.R.id.title);
        if (findViewById instanceof TextView) {
            tvTitle = (TextView)findViewById;
        } else {
            tvTitle = null;
        }
        String title = getTitle().toString();
        if (tvTitle != null) {
            String titleWithSpace = StringUtils.appendSuffix(title, " ");
            SpannableString ss = new SpannableString(titleWithSpace);
            Drawable drawable = ContextCompat.getDrawable(getContext(), ResDrawable.setting_disconnect_tip_info);
            // When the drawable cannot be loaded, the title keeps the plain text set by super.
            if (drawable != null) {
                // Rounded to whole pixels: at density 2.75, 16 * 2.75 + 0.5 = 44.5 gives 44 and 2
                // * 2.75 + 0.5 = 6.0 gives 6, so bounds are (0, 6, 44, 50), lowering the icon 6px.
                int drawableSize = (int) (16f * getContext().getResources().getDisplayMetrics().density + 0.5f);
                int translateY = (int) (2f * getContext().getResources().getDisplayMetrics().density + 0.5f);
                drawable.setBounds(0, translateY, drawableSize, drawableSize + translateY);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Both spans cover only the text after the original title's length, the appended
                // suffix, so the title words stay plain and unclickable.
                ss.setSpan(imageSpan, title.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new InfoClickSpan(this), title.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ss);
                // LinkMovementMethod routes taps on the text to spans that take clicks; the
                // transparent highlight keeps the tapped range from being tinted.
                tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                tvTitle.setHighlightColor(Color.TRANSPARENT);
            }
        }
        View infoIcon = holder.findViewById(IdResources.info_icon);
        if (infoIcon != null) {
            infoIcon.setVisibility(View.GONE);
        }
    }
}
