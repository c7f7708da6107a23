/*
 * Supplies the outline of a ShapeableImageView from its shape appearance model. getOutline builds
 * a PanelCallback drawable from the model on the first call and stores it on the view. It then
 * sizes that drawable to the view's destination rectangle, rounded to whole pixels, and lets the
 * drawable fill the outline.
 */
package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.PanelCallback;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView shapeView;

    public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
        this.shapeView = shapeableImageView;
    }

    @Override
    // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeable = this.shapeView;
        // Without a shape model the outline is left as the framework passed it.
        if (shapeable.shapeAppearanceModel == null) {
            return;
        }
        if (shapeable.shadowDrawable == null) {
            shapeable.shadowDrawable = new PanelCallback(shapeable.shapeAppearanceModel);
        }
        RectF destination = shapeable.destination;
        // RectF.round writes the float destination into the one Rect reused across calls, and that
        // Rect then sizes the drawable.
        destination.round(this.bounds);
        shapeable.shadowDrawable.setBounds(this.bounds);
        shapeable.shadowDrawable.getOutline(outline);
    }
}
