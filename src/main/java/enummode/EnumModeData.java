/*
 * Holds one enum option: value, name, mutable state, icon and icon URI; only value and name decide
 * equality and hashing.
 */
package enummode;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class EnumModeData {
    public final int enumValue;
    public final String enumName;
    /**
     * Not final and left out of equals and hashCode, so changing state keeps an item's hash
     * unchanged inside hash-based collections.
     */
    public int state;
    public final Drawable icon;
    public final String iconUri;

    public EnumModeData(int enumValue, String enumName, int state, Drawable icon, String iconUri) {
        this.enumValue = enumValue;
        this.enumName = enumName;
        this.state = state;
        this.icon = icon;
        this.iconUri = iconUri;
    }

    @Override
    public final boolean equals(Object object) {
        // For null or any other type this falls to Object.equals, which compares identity and so
        // returns false here.
        if (!(object instanceof EnumModeData)) {
            return super.equals(object);
        }
        EnumModeData enumModeData = (EnumModeData) object;
        return this.enumValue == enumModeData.enumValue && Objects.equals(this.enumName, enumModeData.enumName);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.enumValue);

        String name = this.enumName;
        // Example: enumValue 2 with a null name gives 31*2+0 = 62.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "EnumModeData(enumValue=" + this.enumValue + ", enumName=" + this.enumName + ", state=" + this.state + ", icon=" + this.icon + ", iconUri=" + this.iconUri + ")";
    }
}
