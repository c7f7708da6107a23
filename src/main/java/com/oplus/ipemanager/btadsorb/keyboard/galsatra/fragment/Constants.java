/*
 * An empty final class with no fields or methods.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

public final class Constants {
}
