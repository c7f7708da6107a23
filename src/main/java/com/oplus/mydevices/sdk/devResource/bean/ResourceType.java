// The app's side of the My Devices SDK (device resources): a picture or a 3D model.
package com.oplus.mydevices.sdk.devResource.bean;

public enum ResourceType {
    Resource_2D,
    Resource_3D
}
