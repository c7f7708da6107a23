/*
 * Drives a body from touch. beginDrag puts the body and the item anchor at the touch x, starts the
 * behavior, and attaches the main spring. When touchSpringDef is set, it also attaches a second
 * spring on a separate SimulateTouch body. Type 0 makes the frame step apply the bounds pull and
 * keeps committedPosition on end. While isDragging is true the behavior is never at rest; endDrag
 * removes both springs, writes committedPosition, clears the flag and empties bounds it owns,
 * after which the next frame ends the behavior.
 */
package animation;

import android.graphics.RectF;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import spring.body.PropertyBody;
import spring.physics.Spring;
import spring.physics.SpringDef;
import spring.math.Vector2;

public final class TouchBehavior extends BaseBehavior {

    @Override
    public final int getType() {
        return 0;
    }

    public boolean isDragging;

    public Spring touchspring;

    public PropertyBody touchBody;
    public SpringDef touchSpringDef;

    @Override
    public final void cancel() {
        // Also unlinks the touch body, and every spring on it, from the system.
        end();
        if (touchBody != null) {
            detachPropertyBody(touchBody);
        }
    }

    @Override
    public final void setSpringParams(float frequency, float damping) {
        if (propertyBody != null) {
            // The body's frequencyHz sets the stiffness of the bounds pull in the frame step.
            propertyBody.frequencyHz = frequency;
        }

        super.setSpringParams(frequency, damping);
    }

    @Override
    public final void setSpringAnchor() {
        super.setSpringAnchor();
        propertyBody.frequencyHz = springDef.frequencyHz;

        // The touch body is only created or refreshed when touchSpringDef exists, and becomes that
        // spring's bodyB.
        if (touchSpringDef != null) {
            touchBody = this.ensurePropertyBody("SimulateTouch", touchBody);
            touchSpringDef.bodyB = touchBody;
        }
    }

    @Override
    public final boolean isAtRest() {
        return !isDragging;
    }

    /**
     * 拖动后，加了一个现在所在位置的新的弹力
     */
    public final void beginDrag(float x, float y) {
        // 生成锚点
        PropertyBody propertyBody1 = this.propertyBody;
        float scale = CommonUtils.baseDensityDpi;

        Vector2 anchor = propertyBody1.anchor;
        // Only the x axis is used, and both y values are 0. Example: x 300 and baseDensityDpi 2
        // give anchor.x 150, the touch point.
        anchor.x = x / scale;
        anchor.y = 0 / scale;

        propertyBody.addBehavior(this);

        // Both bodies start the drag at rest.
        propertyBody.velocity.setZero();
        if (touchBody != null) {
            touchBody.velocity.setZero();
        }
        Vector2 position = activeItem.anchor;
        position.x = x / scale;
        position.y = 0 / scale;

        // Both bodies jump to the touch point, which the spring targets are set to below.
        copyPosition(propertyBody, position);
        if (touchBody != null) {
            copyPosition(touchBody, position);
        }
        isDragging = true;
        // start runs before the springs are attached, ending any other behavior that drives this
        // body.
        super.start();
        if (applySpring(springDef)) {
            spring.target.set(activeItem.anchor);
            touchspring = addSpringNode(touchSpringDef, touchBody);
            if (touchspring != null) {
                touchspring.target.set(activeItem.anchor);
                // Attaching the touch body lets the frame step move it.
                touchBody.attached = true;
            }
        }
    }

    @Override
    public final boolean end() {
        // touchspring is removed only when the main spring was applied and a touch body exists.
        if (cancelSpring() && touchBody != null) {
            scheduler.springSystem.removeSpring(touchspring);
            touchBody.attached = false;
        }
        return super.end();
    }

    public final void endDrag() {
        // Removes the springs as end does, but the behavior stays started until the frame step
        // finds it at rest.
        if (cancelSpring() && touchBody != null) {
            scheduler.springSystem.removeSpring(touchspring);
            touchBody.attached = false;
        }
        // Both stay 0 when there is no touch body or the velocity component is 0.
        float mVelocityX = 0, mVelocityY = 0;
        if (touchBody != null) {
            Vector2 vector2 = touchBody.velocity;
            if (vector2.x != 0.0f) {
                float signX = vector2.x / collections.m_2.h(vector2.x);
                mVelocityX = collections.m_2.h(0.0f) * signX;
            }
            if (vector2.y != 0.0f) {
                float signY = vector2.y / collections.m_2.h(vector2.y);
                mVelocityY = collections.m_2.h(0.0f) * signY;
            }
        }

        activeItem.committedPosition.x = mVelocityX;
        activeItem.committedPosition.y = mVelocityY;
        isDragging = false;

        PropertyBody propertyBody = this.propertyBody;
        final RectF rectF = propertyBody.bounds;
        if (rectF != null) {
            BaseBehavior x = propertyBody.behavior;
            // Emptying the bounds turns off the bounds pull, but only when this behavior owns the
            // body.
            if (x != null && x == this) {
                rectF.setEmpty();
            }
        }
    }

    @Override
    public final void setSpringPropertyBody(PropertyBody pb) {
        super.setSpringPropertyBody(pb);

        if (touchSpringDef != null) {
            touchSpringDef.bodyA = pb;
        }
    }

    @Override
    public final void updatePosition() {
        // The touch position is set in beginDrag
    }
}
