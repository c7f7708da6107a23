/*
 * Declares an empty final class with only its implicit default constructor.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

public final class EmptyGalsaTraHolder {}
