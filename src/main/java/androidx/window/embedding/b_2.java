package androidx.window.embedding;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos;
import com.oplus.statistics.util.LogUtil;
import com.valberen.vfxmodelviewer.utils.Float3;
import com.valberen.vfxmodelviewer.utils.Float4;
import com.valberen.vfxsdk.logger.Logger;

import drawable.AnimatedLayerDrawable;

import java.util.HashMap;

import collections.m_2;

import kotlinx.coroutines.flow.FlowKt;

import okio.Path;

import ipe.keyboard.IpeLog;

/** Shared helpers for vector math, hashing, string building and logging. */
public abstract class b_2 {
    /**
     * Each vector helper returns one component times scale plus offset. For example, a component
     * of 2, scale 3 and offset 1 gives 7.
     */
    public static float a(Float3 vec, float scale, float offset) {
        return (vec.getY() * scale) + offset;
    }

    public static float b(Float4 vec, float scale, float offset) {
        return (vec.getW() * scale) + offset;
    }

    public static float w(Float3 vec, float scale, float offset) {
        return (vec.getZ() * scale) + offset;
    }

    public static float x(Float4 vec, float scale, float offset) {
        return (vec.getY() * scale) + offset;
    }

    public static float z(Float4 vec, float scale, float offset) {
        return (vec.getZ() * scale) + offset;
    }

    /**
     * Hash step: the value's hash plus the running hash, times the prime. For example, 5, 0 and 31
     * give 155. Overflow wraps silently.
     */
    public static int c(int value, int hash, int prime) {
        return (Integer.hashCode(value) + hash) * prime;
    }

    public static int e(long value, int hash, int prime) {
        return (Long.hashCode(value) + hash) * prime;
    }

    /**
     * value must be non-null, or hashCode throws NullPointerException.
     */
    public static int f(String value, int hash, int prime) {
        return (value.hashCode() + hash) * prime;
    }

    public static int g(boolean value, int hash, int prime) {
        return (Boolean.hashCode(value) + hash) * prime;
    }

    /**
     * Adds the varint size of prefix to the three values. 300 takes 2 bytes, so d(300, 1, 2, 3) is
     * 8. A negative prefix counts as 5 bytes.
     */
    public static int d(int prefix, int value1, int value2, int value3) {
        return CodedOutputStream.computeUInt32SizeNoTag(prefix) + value1 + value2 + value3;
    }

    public static AnimatedLayerDrawable h() {
        FlowKt.noImpl();
        return new AnimatedLayerDrawable();
    }

    public static String j(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String k(String p1, int v1, String middle, int v2) {
        return new StringBuilder(p1).append(v1).append(middle).append(v2).toString();
    }

    public static String l(String prefix, Path value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * a is stored under key3 before b under key4, so if the keys are equal, b wins.
     */
    public static void p(int a, HashMap map, String key3, int b, String key4) {
        map.put(key3, Integer.valueOf(a));
        map.put(key4, Integer.valueOf(b));
    }

    /**
     * The caller's builder keeps the appended text after the string is returned.
     */
    public static String n(StringBuilder builder, int value, String suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }

    public static String m(StringBuilder builder, int value, char suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }

    public static StringBuilder o(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static void t(StringBuilder builder, float a, String sep, float b, String suffix) {
        builder.append(a).append(sep).append(b).append(suffix);
    }

    public static void y(String label, String value, String tag) {
        String message = new StringBuilder(label).append(value).toString();
        IpeLog.logWarn(tag, message);
    }

    public static void r(String label, int value, String tag) {
        String message = new StringBuilder(label).append(value).toString();
        IpeLog.logDebug(tag, message);
    }

    public static void q(Exception e, int errorCode, String tag) {
        com.oplus.statistics.b_2 builder = new com.oplus.statistics.b_2(e, errorCode);
        LogUtil.e(tag, builder);
    }

    public static void s(String label, String value, String tag) {
        String message = new StringBuilder(label).append(value).toString();
        IpeLog.logDebug(tag, message);
    }

    public static void u(StringBuilder builder, boolean value, Logger log, String tag) {
        builder.append(value);
        log.d(tag, builder.toString());
    }

    public static void v(Throwable t, String label, com.oplus.pantanal.seedling.util.Logger log, String tag) {
        String message = m_2.v1(t.getMessage(), label);
        log.e(tag, message);
    }

    /**
     * An index outside the descriptor's message type list throws IndexOutOfBoundsException.
     */
    public static Object i(int index) {
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }
}
