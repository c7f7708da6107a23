/*
 * Declares no members, so instances hold no state and do nothing.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment;

public final class EmptyHolder {
}
