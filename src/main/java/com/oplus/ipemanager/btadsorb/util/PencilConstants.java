package com.oplus.ipemanager.btadsorb.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import collections.m_2;
import kotlin.collections.p_2;

import pairs.NameDevicePair;

/**
 * Shared constants for pencil names, command byte packets, model ids and feature keys.
 */
public abstract class PencilConstants {
    public static final List pencilNames = kotlin.collections.CollectionsKt.listOf(new String[]{"Iceland Pencil", "Iceland-O Pencil", "Ivy Pencil", "Ivy-O Pencil"});

    static {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Collections.singleton("IceLand"), "singleton(...)");
    }

    /**
     * Every command packet starts with byte 44. Bytes above 127 are written as negative Java
     * bytes, so -112 is 0x90 and -1 is 0xFF.
     */
    public static final byte[] commandPacket1 = {44, 1, 1, 1};
    public static final byte[] commandPacket2 = {44, 8, 1, 1};
    public static final byte[] commandPacket3 = {44, 6, 1, 5};
    public static final byte[] commandPacket4 = {44, 6, 1};
    public static final byte[] commandPacket5 = {44, 38, 1};
    public static final byte[] commandPacket6 = {44, 38, 1, 11};
    public static final byte[] commandPacket7 = {44, 38, 1, 13};
    public static final byte[] commandPacket8 = {44, 83, 1};
    public static final byte[] commandPacket9 = {44, 37, 1, 3};
    public static final byte[] commandPacket10 = {44, 56, 1, 1};
    public static final byte[] commandPacket11 = {44, 57, 1, 1};
    public static final byte[] commandPacket12 = {44, -112, 1, 1};
    public static final byte[] commandPacket13 = {44, -112, 1, 1, 1};
    public static final byte[] commandPacket14 = {44, -112, 1, 1, 0};
    public static final byte[] commandPacket15 = {44, -110, 1, 2, -1, 2};
    public static final byte[] commandPacket16 = {44, -108, 2, 0, 0};
    public static final byte[] commandPacket17 = {44, -108, 2, 0, 3};
    public static final byte[] commandPacket18 = {44, -109, 1, 0};
    public static final byte[] commandPacket19 = {44, -105, 1, 1, 1};
    public static final byte[] commandPacket20 = {44, -106, 1, 0};
    public static final byte[] commandPacket21 = {44, -107, 1, 0};
    public static final byte[] commandPacket22 = {44, -104, 1, 0};
    public static final byte[] commandPacket23 = {44, -103, 2, 0, 1};
    public static final byte[] commandPacket24 = {44, -102, 5};
    /**
     * Built from six NameDevicePair entries with integer ids 1 through 6.
     */
    public static final Map pencilModelsById = p_2.Z1(new NameDevicePair[]{new NameDevicePair(1, "OPPO Pencil 3 Pro"), new NameDevicePair(2, "OnePlus Pencil 2 Pro"), new NameDevicePair(3, "OnePlus Stylo Pro"), new NameDevicePair(4, "OPPO Pencil 3"), new NameDevicePair(5, "OnePlus Pencil 2"), new NameDevicePair(6, "OnePlus Stylo 2R")});
    /**
     * Eleven feature key strings. The entries must be kept distinct.
     */
    public static final List featureKeys = kotlin.collections.CollectionsKt.listOf(new String[]{"pencil_info", "swipe_function", "demo_mode_tutorial", "learn_to_use_scribe", "touch_feedback", "demo_mode_category", "demo_mode", "pencil_function_feedback", "pencil_section_seek_bar", "write_mode", "find_device"});
}
