// Stand-in for the device-UI library's mode item (model.ModeItem of com.heytap.udeviceui / com.oplus.deviceui):
// one control of a device's mode panel. Only the members the project's code calls.
package model;

import android.graphics.drawable.Drawable;

public class ModeItem {
    private final String id;
    private final String name;
    private Integer style;
    private String stateData;
    private Integer color;
    private Drawable icon;
    private String iconUri;
    private boolean enabled = true;
    private boolean selected;
    private boolean loading;

    public ModeItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public Integer getStyle() { return style; }
    public void setStyle(Integer style) { this.style = style; }
    public String getStateData() { return stateData; }
    public void setStateData(String stateData) { this.stateData = stateData; }
    public Integer getColor() { return color; }
    public void setColor(Integer color) { this.color = color; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getIconUri() { return iconUri; }
    public void setIconUri(String iconUri) { this.iconUri = iconUri; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
}
