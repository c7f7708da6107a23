// Stand-in for the COUI menu preference (com.garberex.appcompat.preference): a ListPreference whose
// choices are shown as a popup list; the chosen entry is shown as its "assignment" text.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import androidx.preference.ListPreference;
import com.garberex.appcompat.poplist.PopupListItem;
import java.util.ArrayList;
import java.util.List;

public class COUIMenuPreference extends ListPreference {
    private List<PopupListItem> popupList = new ArrayList<>();
    private CharSequence assignment;

    public COUIMenuPreference(Context context) {
        super(context);
    }

    public COUIMenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIMenuPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<PopupListItem> getPopupList() {
        return popupList;
    }

    public void setPopupList(List<PopupListItem> items) {
        popupList = items == null ? new ArrayList<>() : items;
    }

    public CharSequence getAssignment() {
        return assignment;
    }

    public void setAssignment(CharSequence text) {
        assignment = text;
        setSummary(text);
    }
}
