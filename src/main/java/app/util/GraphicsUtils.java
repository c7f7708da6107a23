/*
 * Static drawing helpers. trimPath cuts a path to a fractional window of its length that can be
 * shifted and can wrap past the end, using PathMeasure and scratch paths taken from static
 * ObjectPool instances. getMatrixScale measures how a matrix stretches a unit vector, and the
 * remaining helpers cover quiet closing, density, debug callers, suffix tests and layer saving.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.oplus.anim.v_2;
import com.oplus.wrapper.os.Debug;
import com.oplus.wrapper.os.SystemProperties;

import pool.ObjectPool;

import java.io.Closeable;

public abstract class GraphicsUtils {
    public static final ObjectPool measurePool = new ObjectPool(4);
    public static final ObjectPool pathPool = new ObjectPool(5);
    public static final ObjectPool tempPathPool = new ObjectPool(6);
    public static final ObjectPool matrixValuesPool = new ObjectPool(7);

    public static final float SQRT_HALF = (float) (Math.sqrt(2.0d) / 2.0d);

    // Trims the path to the [start, end] fraction of its length, shifted by offset and wrapped around
    public static void trimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measurePool.get();
        Path trimmedPath = (Path) pathPool.get();
        Path extraPath = (Path) tempPathPool.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // These cases leave path untouched: start 1 with end 0, a length under 1, or a window
        // within 0.01 of the whole length.
        if (start == 1.0f && end == 0.0f) {
            v_2.a();
            return;
        }
        if (length < 1.0f || Math.abs((end - start) - 1.0f) < 0.01d) {
            v_2.a();
            return;
        }
        float startLength = start * length;
        float endLength = end * length;
        float offsetLength = offset * length;
        float min = Math.min(startLength, endLength) + offsetLength;
        float max = Math.max(startLength, endLength) + offsetLength;
        // Window ends are in length units. Example: length 100, start 0.2, end 0.5 and offset 0.9
        // give 110 and 140; both are past the end, so they wrap to 10 and 40. floorMod truncates,
        // so a wrapped end loses its fractional part.
        if (min >= length && max >= length) {
            min = GeometryUtils.floorMod(min, length);
            max = GeometryUtils.floorMod(max, length);
        }
        if (min < 0.0f) {
            min = GeometryUtils.floorMod(min, length);
        }
        if (max < 0.0f) {
            max = GeometryUtils.floorMod(max, length);
        }
        if (min == max) {
            path.reset();
            v_2.a();
            return;
        }
        // If min is not below max after wrapping, the window crosses the start of the path, so min
        // is moved negative. Example: length 100, start 0, end 0.5 and offset -0.3 give -30 and
        // 20; min wraps to 70, is moved back to -30, and the segments 0..20 and 70..100 are
        // joined.
        if (min >= max) {
            min -= length;
        }
        trimmedPath.reset();
        pathMeasure.getSegment(min, max, trimmedPath, true);
        // The first getSegment only covers the part inside 0..length; the part past either end is
        // fetched separately and appended.
        if (max > length) {
            extraPath.reset();
            pathMeasure.getSegment(0.0f, max % length, extraPath, true);
            trimmedPath.addPath(extraPath);
        } else if (min < 0.0f) {
            extraPath.reset();
            pathMeasure.getSegment(min + length, length, extraPath, true);
            trimmedPath.addPath(extraPath);
        }
        path.set(trimmedPath);
        v_2.a();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getDebugCallers() {
        String callers = "";
        try {
            // Callers are collected only when this property is true; any exception or error yields
            // the empty string.
            if (SystemProperties.getBoolean("persist.sys.assert.panic", false)) {
                callers = Debug.getCallers(20);
            }
        } catch (Exception | Error ignored) {
        }
        return callers;
    }

    public static float getMatrixScale(Matrix matrix) {
        float[] points = (float[]) matrixValuesPool.get();
        float half = SQRT_HALF;
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[3] = half;
        points[2] = half;
        // Maps the origin and (√½, √½), a vector of length 1, so the result is the scale along
        // that diagonal with any translation cancelled; a uniform scale of 2 returns 2. The pooled
        // array needs at least four entries.
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public static boolean endsWithSuffix(String str, String suffix) {
        if (str != null && !str.isEmpty()) {
            return str.endsWith(suffix);
        }
        return false;
    }

    public static void saveLayerSafe(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
        v_2.a();
    }
}
