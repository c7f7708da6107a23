/*
 * Mutable holder for one touch sample: position, pressure, axis tilt and a timestamp. The full
 * constructor sets all of them at once, and setters change single fields. Values are neither
 * checked nor copied, so every holder of an instance sees later setter changes.
 */
package com.valberen.vfxsdk.forecast;

public class TouchPointInfo {
    private float x;
    private float y;
    private float pressure;
    private float axisTilt;
    private long timestamp;

    /**
     * Chains to the empty constructor, which adds nothing, and then assigns all five fields; the
     * timestamp unit is whatever the caller passes.
     */
    public TouchPointInfo(float x, float y, float pressure, float axisTilt, long timestamp) {
        this();
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.axisTilt = axisTilt;
        this.timestamp = timestamp;
    }

    public TouchPointInfo() {
    }

    public final float getAxisTilt() {
        return axisTilt;
    }

    public final float getPressure() {
        return pressure;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final void setAxisTilt(float axisTilt) {
        this.axisTilt = axisTilt;
    }

    public final void setPressure(float pressure) {
        this.pressure = pressure;
    }




    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setX(float x) {
        this.x = x;
    }




    public final void setY(float y) {
        this.y = y;
    }
}
