// Stand-in for the device-UI library (com.heytap.udeviceui): one value shown in a link row
// (label, value and its text, battery and charging flags).
package com.heytap.udeviceui.model;

public class LinkTextItem {
    private String label;
    private int value;
    private String valueShow;
    private boolean showBattery;
    private boolean charging;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValueShow(String valueShow) {
        this.valueShow = valueShow;
    }

    public String getValueShow() {
        return valueShow;
    }

    public void setShowBattery(boolean showBattery) {
        this.showBattery = showBattery;
    }

    public boolean isShowBattery() {
        return showBattery;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isCharging() {
        return charging;
    }
}
