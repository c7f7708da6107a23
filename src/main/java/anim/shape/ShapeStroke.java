/*
 * Immutable holder for one stroke's drawing settings: animatable opacity, colour, width and dash
 * offset, plus a fixed cap style, join style, miter limit and hidden flag. Its only behaviour is
 * toContent, which builds the runtime ShapeStrokeContent for a layer from this object.
 */
package anim.shape;

import com.oplus.anim.AnimComposition;
import com.oplus.anim.AnimDrawable;
import com.oplus.anim.model.content.ShapeStroke$LineCapType;
import com.oplus.anim.model.content.ShapeStroke$LineJoinType;

import anim.content.Content;
import anim.content.ShapeStrokeContent;
import anim.layer.BaseLayer;
import anim.value.AnimatableFloat;
import anim.value.AnimatableProperty;

import java.util.ArrayList;
import java.util.List;

public final class ShapeStroke implements ShapeContent {

    public final String name;
    public final AnimatableFloat opacity;
    /**
     * The constructor stores the caller's ArrayList as is, with no copy, so later changes the
     * caller makes to that list show through here.
     */
    public final List dashes;
    public final AnimatableProperty color;
    public final AnimatableProperty width;
    public final AnimatableFloat dashOffset;
    public final ShapeStroke$LineCapType capType;
    public final ShapeStroke$LineJoinType joinType;
    public final float miterLimit;
    public final boolean hidden;

    public ShapeStroke(String name, AnimatableFloat opacity, ArrayList dashes,
        AnimatableProperty color, AnimatableProperty width, AnimatableFloat dashOffset,
        ShapeStroke$LineCapType capType,
        ShapeStroke$LineJoinType joinType,
        float miterLimit, boolean hidden) {
        this.name = name;
        this.opacity = opacity;
        this.dashes = dashes;
        this.color = color;
        this.width = width;
        this.dashOffset = dashOffset;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.hidden = hidden;
    }

    /**
     * Builds a new ShapeStrokeContent on every call, so each layer that asks gets its own instance
     * bound to that layer and to this stroke.
     */
    @Override
    public final Content toContent(AnimDrawable lottieDrawable, AnimComposition layer, BaseLayer baseLayer) {
        return new ShapeStrokeContent(lottieDrawable, baseLayer, this);
    }
}
