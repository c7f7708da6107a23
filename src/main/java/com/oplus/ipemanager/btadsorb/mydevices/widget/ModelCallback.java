/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

public interface ModelCallback {}
