/*
 * Stateless float and point helpers, plus a key-path step that records a named node when it
 * matches; tmpPoint is a single shared, mutable PointF.
 */
package app.util;

import android.graphics.PointF;

import content.NamedNode;

import keypath.KeyPath;

import math.Interpolation;

import java.util.ArrayList;

public abstract class GeometryUtils {
    public static final PointF tmpPoint = new PointF();

    public static PointF add(PointF point, PointF point2) {
        return new PointF(point.x + point2.x, point.y + point2.y);
    }

    /**
     * If min exceeds max, the result is min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // Floor modulo of the arguments truncated to integers
    public static int floorMod(float value, float divisor) {
        int intValue = (int) value;
        int intDivisor = (int) divisor;
        int quotient = intValue / intDivisor;
        int signBits = intDivisor ^ intValue;
        int remainder = intValue % intDivisor;
        // Integer division truncates toward zero, so the quotient is lowered by one when the signs
        // differ and a remainder is left. Example: -7.5 mod 3 gives intValue -7, quotient -2 and
        // remainder -1, so the quotient becomes -3 and the result is -7 + 9 = 2. A divisor below 1
        // in magnitude truncates to 0 and throws ArithmeticException.
        return intValue - (((signBits >= 0) || (remainder == 0)) ? quotient : quotient - 1) * intDivisor;
    }

    public static float lerp(float start, float end, float fraction) {
        return Interpolation.blend(end, start, fraction, start);
    }

    public static void addMatchingKeyPath(KeyPath keyPath, int depth, ArrayList<KeyPath> accumulator, KeyPath currentKeyPath, NamedNode namedNode) {
        if (keyPath.matches(depth, namedNode.getName())) {
            String name = namedNode.getName();
            // getClass() throws NullPointerException for a null currentKeyPath before anything is
            // built.
            currentKeyPath.getClass();
            KeyPath extendedKeyPath = new KeyPath(currentKeyPath);
            extendedKeyPath.keys.add(name);
            KeyPath resolvedKeyPath = new KeyPath(extendedKeyPath);
            resolvedKeyPath.resolvedElement = namedNode;
            accumulator.add(resolvedKeyPath);
        }
    }
}
