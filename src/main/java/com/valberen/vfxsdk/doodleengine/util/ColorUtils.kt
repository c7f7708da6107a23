/*
 * Converts colors in place between RGB and a hue, saturation and brightness triple, each a 0..1
 * float in the first three slots of the array. Brightness is the mean of the largest and smallest
 * channel, and HSB2RGB rebuilds RGB from that same encoding, so (1, 0.5, 0) becomes (0.0833, 1,
 * 0.5) and converts back.
 */
package com.valberen.vfxsdk.doodleengine.util

import kotlin.math.max
import kotlin.math.min

class ColorUtils {
    companion object {

        fun RGB2HSB(color: FloatArray) {
            val maxRGB = max(max(color[0], color[1]), color[2])
            val minRGB = min(min(color[0], color[1]), color[2])
            val sumRGB = maxRGB + minRGB
            val diffRGB = maxRGB - minRGB
            var hue = 0F
            val br = sumRGB / 2.0f
            // Saturation divides the channel spread by the sum when the sum is at most 1, else by
            // 2 minus the sum. Equal channels give 0 and skip the hue step.
            val sat = if (maxRGB == minRGB) 0.0f else diffRGB / if (sumRGB <= 1f) sumRGB else (2.0f - sumRGB)


            if (maxRGB != minRGB) {
                val rc = (maxRGB - color[0]) / diffRGB
                val gc = (maxRGB - color[1]) / diffRGB
                val bc = (maxRGB - color[2]) / diffRGB

                if (color[0] == maxRGB) {
                    // When red is the maximum, the offset of 6 keeps the result within 300..420,
                    // and the wrap below folds it to 0..60. For (1, 0.5, 0) this is 60 × 6.5 =
                    // 390, which becomes 30.
                    hue = 60.0f * (6f + bc - gc)
                } else if (color[1] == maxRGB) {
                    hue = 60.0f * (2.0f + rc - bc)
                } else if (color[2] == maxRGB) {
                    hue = 60.0f * (4.0f + gc - rc)
                }

                if (hue > 360f) {
                    hue -= 360f
                }
            }

            // Converts hue from degrees to a fraction, so 30 becomes about 0.0833.
            hue /= 360f
            color[0] = hue; color[1] = sat; color[2] = br

            color[0] = color[0].coerceIn(0f, 1f)
            color[1] = color[1].coerceIn(0f, 1f)
            color[2] = color[2].coerceIn(0f, 1f)
        }

        fun HSB2RGB(hsb: FloatArray) {
            val rgb = FloatArray(3)
            for (offset in 0..2) {
                rgb[offset] = 0.0f
            }
            if ((hsb[2] > 0.0001f) || (hsb[2] < -0.0001f)) {
                if ((hsb[1] < 0.0001f) && (hsb[1] > -0.0001f)) {
                    rgb[0] = hsb[2]
                    rgb[1] = hsb[2]
                    rgb[2] = hsb[2]
                } else {
                    // tmpInterval and tmpGap are the top and bottom channel levels. For brightness
                    // 0.5 and saturation 1 they are 1 and 0.
                    val tmpInterval: Float = if (hsb[2] <= 0.5f) {
                        hsb[2] * (1.0f + hsb[1])
                    } else {
                        hsb[2] + hsb[1] - hsb[2] * hsb[1]
                    }
                    val tmpGap: Float = 2.0f * hsb[2] - tmpInterval
                    var tmpM = hsb[0]

                    // Red, green and blue sample the hue shifted by +1/3, 0 and −1/3. Out-of-range
                    // values wrap by one, so −0.25 becomes 0.75, which lands in the tmpGap branch
                    // and gives blue 0.
                    val rh = floatArrayOf(tmpM + 0.3333333333F, tmpM, tmpM - 0.3333333333f)
                    for (offset in 0..2) {
                        tmpM = rh[offset]
                        if (tmpM < 0.0001f) tmpM++
                        else if (tmpM > 1f) tmpM--
                        rh[offset] = tmpM
                        if (6.0f * tmpM < 1.0f) {
                            rgb[offset] = tmpGap + (tmpInterval - tmpGap) * tmpM * 6.0f
                        } else if (2.0f * tmpM < 1.0f) {
                            rgb[offset] = tmpInterval
                        } else if (3.0f * tmpM < 2.0f) {
                            rgb[offset] = tmpGap + (tmpInterval - tmpGap) * (0.6666667f - tmpM) * 6.0f
                        } else {
                            rgb[offset] = tmpGap
                        }
                    }
                }
            }

            rgb[0] = rgb[0].coerceIn(0f, 1f)
            rgb[1] = rgb[1].coerceIn(0f, 1f)
            rgb[2] = rgb[2].coerceIn(0f, 1f)
            hsb[0] = rgb[0]
            hsb[1] = rgb[1]
            hsb[2] = rgb[2]
        }

    }

}
