// Stand-in for the COUI popup-list item (com.garberex.appcompat.poplist): one row of a popup menu.
package com.garberex.appcompat.poplist;

import android.graphics.drawable.Drawable;

/**
 * Plain holder of one row's icon, title and flags; the Builder starts rows enabled and always
 * builds them checkable, with no setter for that flag.
 */
public class PopupListItem {
    private Drawable icon;
    private String title;
    private boolean checkable;
    private boolean checked;
    private boolean enable;

    public PopupListItem(Drawable icon, String title, boolean checkable, boolean checked, boolean enable) {
        this.icon = icon;
        this.title = title;
        this.checkable = checkable;
        this.checked = checked;
        this.enable = enable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static class Builder {
        private Drawable icon;
        private String title;
        private boolean checked;
        private boolean enable = true;

        public Builder setIcon(Drawable drawable) {
            icon = drawable;
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        public Builder setIsChecked(boolean isChecked) {
            checked = isChecked;
            return this;
        }

        public Builder setIsEnable(boolean isEnable) {
            enable = isEnable;
            return this;
        }

        public PopupListItem build() {
            return new PopupListItem(icon, title, true, checked, enable);
        }
    }
}
