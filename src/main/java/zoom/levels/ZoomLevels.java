/*
 * Six ascending scale factors, from 0.9 to 1.65, with 1.0 at index 1.
 */
package zoom.levels;

public abstract class ZoomLevels {
    public static final float[] SCALES = {0.9F, 1.0F, 1.1F, 1.25F, 1.45F, 1.65F};
}
