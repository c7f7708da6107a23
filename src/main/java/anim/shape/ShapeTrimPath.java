/*
 * Keeps the settings of a trim-path modifier: its type, its animatable start, end and offset
 * values, and a hidden flag. toContent wraps this object in a new ShapeTrimPathContent for the
 * given layer, and toString prints start, end and offset.
 */
package anim.shape;

import com.oplus.anim.AnimComposition;
import com.oplus.anim.AnimDrawable;
import com.oplus.anim.model.content.ShapeTrimPath$Type;

import anim.content.Content;
import anim.content.ShapeTrimPathContent;
import anim.layer.BaseLayer;
import anim.value.AnimatableFloat;

public final class ShapeTrimPath implements ShapeContent {

    public final ShapeTrimPath$Type type;
    public final AnimatableFloat start;
    public final AnimatableFloat end;
    public final AnimatableFloat offset;
    public final boolean hidden;

    public ShapeTrimPath(String name, ShapeTrimPath$Type type, AnimatableFloat start, AnimatableFloat end, AnimatableFloat offset, boolean hidden) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    @Override 
    public final Content toContent(AnimDrawable lottieDrawable, AnimComposition layer, BaseLayer baseLayer) {
        return new ShapeTrimPathContent(baseLayer, this);
    }

    @Override 
    public final String toString() {
        // String.valueOf keeps this from failing when a value is null; it prints "null" in that
        // case.
        return "Trim Path: {start: " + String.valueOf(this.start) + ", end: " + String.valueOf(this.end) + ", offset: " + String.valueOf(this.offset) + "}";
    }
}
