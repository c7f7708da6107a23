/*
 * Binds an animated target to a PropertyBody in the scheduler's SpringSystem and drives it with an
 * optional Spring. init runs directly or on the first addProperties call and needs scheduler to be
 * set. It reuses the ActiveItem of another behavior on the same view and a body of the same kind
 * on that item, or creates them. start syncs the item position into the body, commits the
 * transform, ends any other behavior on the same target and body, joins activeBehaviors and posts
 * the first frame. Each frame the callback calls updateTransform, then isAtRest, and end when at
 * rest.
 */
package animation;

import android.view.View;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;

import coil.b_2;
import spring.body.PropertyBody;
import spring.body.SpringSystem;
import spring.math.Vector2;
import spring.physics.Spring;
import spring.physics.SpringDef;

public abstract class BaseBehavior {

    // The first animated property
    public PanelCallback firstProperty = null;

    /**
     * The smallest threshold among added properties. It starts at 1, so a property threshold above
     * 1 never raises it; updatePosition divides the body position by it.
     */
    public float valueThreshold = 1;

    public Object target;//原始目标对象

    public PropertyBody propertyBody; // 动画运行中的，主 PropertyBody
    /**
     * PanelCallbacks keyed by name. It stays null until addProperties runs, and start then copies
     * the transform straight into the position instead.
     */
    public HashMap properties;
    public ActiveItem activeItem; // 块信息

    /**
     * Set while isSpringApplied is true; cancelSpring removes it from the system and nulls it.
     */
    public Spring spring = null;
    public SpringDef springDef;

    public boolean isSpringApplied = false;

    public boolean isStarted = false;
    /**
     * When set, the next start takes committedPosition, divided by baseDensityDpi, as the body's
     * velocity, one time only.
     */
    public boolean hasCustomStartVelocity = false;

    /**
     * Must be set before init or addProperties, otherwise init does nothing.
     */
    public AnimationScheduler scheduler = null;

    /**
     * Sets the visible position and keeps solvedPosition = position + offset, the inverse of the
     * frame step's position = solvedPosition − offset. Example: v (10, 5) and offset (2, 0) give
     * solvedPosition (12, 5).
     */
    public static void copyPosition(PropertyBody body, Vector2 v) {
        body.position.set(v);
        body.solvedPosition.x = v.x;
        body.solvedPosition.y = v.y;
        body.solvedPosition.add(body.offset);
    }

    /**
     * With a null argument, a new body is made through the scheduler from the main body's
     * position, type, kind, initialX and initialY, and named s1. An existing body only has its
     * initial values reset. Velocity is copied unless the body's type is 0, and the body is left
     * detached, so the frame step skips it until attached is set.
     */
    public final PropertyBody ensurePropertyBody(String s1, PropertyBody propertyBody) {
        if (propertyBody == null) {
            Vector2 vector2 = this.propertyBody.position;
            int i = this.propertyBody.type;
            int i2 = this.propertyBody.propertyKind;
            float f = this.propertyBody.initialX;
            float f2 = this.propertyBody.initialY;
            propertyBody = scheduler.createPropertyBody(vector2, i, i2, f, f2, s1);
        } else {
            PropertyBody propertyBody2 = this.propertyBody;
            propertyBody.setInitialPosition(propertyBody2.initialX, propertyBody2.initialY);
        }
        Vector2 vector22 = this.propertyBody.velocity;
        if (propertyBody.type != 0) {
            propertyBody.velocity.set(vector22);
        }
        propertyBody.attached = false;
        return propertyBody;
    }

    /**
     * Allows at most one spring per behavior. Returns false when a spring is already applied or
     * creation fails, and true only when a new spring was linked.
     */
    public final boolean applySpring(SpringDef springDef) {
        if (isSpringApplied) {
            return false;
        } else {
            spring = addSpringNode(springDef, propertyBody);
            if (spring != null) {
                isSpringApplied = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 创建一个Spring,Spring连接两个PropertyBody
     *
     * @param springDef 构建Spring的各属性
     * @param attachTo  Spring连接到的目标PropertyBody
     * @return 返回创建的Spring，失败时为null
     */
    public final Spring addSpringNode(SpringDef springDef, PropertyBody attachTo) {
        // Returns null unless both arguments are non-null. attachTo only supplies the spring
        // target, from its solvedPosition; the linked ends are the new spring's bodyA and bodyB.
        if (springDef != null && attachTo != null) {
            springDef.target.set(attachTo.solvedPosition);
            SpringSystem springSystem = scheduler.springSystem;
            Spring spring = new Spring(springSystem.scratchVector, springDef);
            // Pushes the spring onto the front of the system's doubly linked spring list.
            spring.left = null;
            Spring lVar3 = springSystem.springHead;
            spring.right = lVar3;
            if (lVar3 != null) {
                lVar3.left = spring;
            }
            springSystem.springHead = spring;
            springSystem.springCount++;
            // Each spring owns two nodes. scratchA joins bodyA's list pointing at bodyB, and
            // scratchB joins bodyB's list pointing at bodyA; both go in at the front, with c as
            // the back link. This lets the frame step reach a spring and its other body from
            // either end.
            b_2 detailViewBinding = spring.scratchA;
            detailViewBinding.b = spring;
            PropertyBody bodyB = spring.bodyB;
            detailViewBinding.a_3 = bodyB;
            detailViewBinding.c = null;
            PropertyBody bodyA = spring.bodyA;
            b_2 headA = bodyA.springHead;
            detailViewBinding.d = headA;
            if (headA != null) {
                headA.c = detailViewBinding;
            }
            bodyA.springHead = detailViewBinding;
            b_2 detailViewBinding2 = spring.scratchB;
            detailViewBinding2.b = spring;
            detailViewBinding2.a_3 = bodyA;
            detailViewBinding2.c = null;
            b_2 headB = bodyB.springHead;
            detailViewBinding2.d = headB;
            if (headB != null) {
                headB.c = detailViewBinding2;
            }
            bodyB.springHead = detailViewBinding2;
            return spring;
        } else {
            return null;
        }
    }

    /**
     * Defaults of 4 Hz and damping ratio 0.2; the frame step turns 4 Hz into ω ≈ 25.13.
     */
    public final void createSpringDef() {
        springDef = new SpringDef();
        springDef.frequencyHz = 4;
        springDef.dampingRatio = 0.2F;
    }

    public abstract int getType();

    /**
     * 判断一个块是否真的停下来了
     */
    public boolean isAtRest() {
        // Rest needs both velocity components below defaultThreshold, as measured by m_2.h. With a
        // spring, the summed per-axis distance to its target must also be below that threshold;
        // without one, velocity alone decides.
        Vector2 v1 = propertyBody.velocity;
        if (collections.m_2.h(v1.x) < CommonUtils.defaultThreshold
                && collections.m_2.h(v1.y) < CommonUtils.defaultThreshold) {
            Vector2 position = propertyBody.position;
            if (spring != null) {
                float dx = collections.m_2.h(spring.target.x - position.x);
                if (!(collections.m_2.h(spring.target.y - position.y) + dx < CommonUtils.defaultThreshold)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void detachPropertyBody(PropertyBody propertyBody) {
        // Null bodies and an empty system are ignored. next is read before each spring is removed,
        // so the walk keeps its place. The body is then unlinked from the system's body list, and
        // propertyHead moves on if the body was first.
        if (propertyBody != null) {
            SpringSystem springSystem = this.scheduler.springSystem;
            if (springSystem.propertyCount > 0) {
                // Remove every spring linked to this body
                b_2 next;
                for (b_2 attachTo = propertyBody.springHead; attachTo != null; attachTo = next) {
                    next = (b_2) attachTo.d;
                    Spring linkedSpring = (Spring) attachTo.b;
                    if (linkedSpring != null) {
                        springSystem.removeSpring(linkedSpring);
                    }
                    propertyBody.springHead = next;
                }
                propertyBody.springHead = null;
                PropertyBody previousBody = propertyBody.previousBody;
                if (previousBody != null) {
                    previousBody.nextBody = propertyBody.nextBody;
                }
                PropertyBody nextBody = propertyBody.nextBody;
                if (nextBody != null) {
                    nextBody.previousBody = previousBody;
                }
                if (propertyBody == springSystem.propertyHead) {
                    springSystem.propertyHead = nextBody;
                }
                springSystem.propertyCount--;
            }
        }
    }

    /**
     * True only when a spring was applied and has now been removed; TouchBehavior uses this result
     * to decide whether its touch spring is removed too.
     */
    public final boolean cancelSpring() {
        if (isSpringApplied) {
            scheduler.springSystem.removeSpring(spring);
            spring = null;
            isSpringApplied = false;
            return true;
        }
        return false;
    }

    // Writes the body's displacement from its anchor, in pixels, into the item's transform
    public void updateTransform() {
        // UI 要与 Body 相同
        ActiveItem activeUIItem = activeItem;
        // Example: position.x 160, anchor.x 150 and baseDensityDpi 2 give transform.b 20; b takes
        // x and c takes y.
        float scale = CommonUtils.baseDensityDpi;
        float dy = (propertyBody.position.y - propertyBody.anchor.y) * scale;
        activeUIItem.transform.b = (propertyBody.position.x - propertyBody.anchor.x) * scale;
        activeUIItem.transform.c = dy;
    }

    // Converts the item's pixel position to body space, offset by the body's anchor
    public void updatePosition() {
        ActiveItem activeUIItem_ = activeItem;
        Vector2 anchor = activeUIItem_.anchor;
        // Example: item x 40 px, baseDensityDpi 2, body anchor.x 150 and valueThreshold 1 give
        // anchor.x 170. The result goes into the item's anchor and is then copied into the body.
        float x = activeUIItem_.position.x / CommonUtils.baseDensityDpi + propertyBody.anchor.x;
        float threshold = valueThreshold;
        float y = (activeUIItem_.position.y / CommonUtils.baseDensityDpi + propertyBody.anchor.y) / threshold;
        anchor.x = x / threshold;
        anchor.y = y;

        copyPosition(propertyBody, anchor);
    }

    public final Float getCurrentValue() {
        // Without a first property, the x offset in transform.b is reported, or null when there is
        // no item or transform; otherwise the property reads the value from the item.
        if (firstProperty == null) {
            if (activeItem != null && activeItem.transform != null) {
                return activeItem.transform.b;
            } else {
                return null;
            }
        }
        return firstProperty.getValue(activeItem);
    }

    public void setSpringAnchor() {
        // The behavior's own body is the spring's bodyB end.
        if (springDef != null)
            springDef.bodyB = propertyBody;
    }

    public void setSpringPropertyBody(PropertyBody pb) {
        if (springDef != null) {
            // bodyA is the other end; marking it attached lets the frame step move it.
            springDef.bodyA = pb;
            pb.attached = true;
        }
    }

    public void cancel() {
        end();
    }

    public void setSpringParams(float frequency, float damping) {

        if (springDef != null) {
            springDef.frequencyHz = frequency;
            springDef.dampingRatio = damping;

            // The live spring is updated too, so a change made mid-animation applies on the next
            // frame; nothing changes when springDef is null.
            if (spring != null) {
                spring.frequencyHz = frequency;
                spring.dampingRatio = damping;
            }
        }
    }

    public void start() {
        // A started behavior ignores repeated calls until end clears isStarted.
        if (isStarted) {
            return;
        }
        // The start velocity is taken first, and the item position is synced into the body and the
        // transform committed before the behavior joins activeBehaviors, so the first frame starts
        // from the current on-screen state.
        commitSpringPosition();
        // Without properties, the current transform offsets become the item position; otherwise
        // each property prepares the item.
        if (properties == null) {
            ActiveItem activeUIItem = activeItem;
            activeUIItem.position.x = activeUIItem.transform.b;
            activeUIItem.position.y = activeUIItem.transform.c;
        } else {

            for (Object o : properties.values()) {
                PanelCallback a = (PanelCallback) o;
                if (a != null) {
                    a.prepare(activeItem);
                }
            }
        }
        updatePosition();
        updateTransform();

        AnimationScheduler.commitTransform(this);

        // Already active while frames are running: only the flag is set, and no listener is called
        // again.
        if (scheduler.activeBehaviors.contains(this) && scheduler.running) {
            isStarted = true;
            return;
        }

        // End other behaviors that drive the same body of the same target
        for (int i = 0; i < scheduler.activeBehaviors.size(); i++) {
            BaseBehavior baseBehavior = (BaseBehavior) scheduler.activeBehaviors.valueAt(i);
            if (baseBehavior != null &&
                    baseBehavior.target != null &&
                    this.target != null &&
                    baseBehavior.target == this.target &&
                    baseBehavior.propertyBody != null &&
                    this.propertyBody != null &&
                    baseBehavior.propertyBody == this.propertyBody) {
                // end returns true only for a started behavior it removed from the set. That
                // removal shifts later entries down, so the index steps back to avoid skipping
                // one.
                if (baseBehavior.end())
                    i--;
            }
        }

        scheduler.activeBehaviors.add(this);
        // The first behavior to start posts the frame callback; the frame callback clears running
        // once the set is empty.
        if (!scheduler.running) {
            FrameScheduler frameScheduler = scheduler.frameScheduler;
            if ((!frameScheduler.isScheduled) && (frameScheduler.scheduler != null)) {
                frameScheduler.choreographer.postFrameCallback(frameScheduler.frameCallback);
                frameScheduler.isScheduled = true;
            }
            scheduler.running = true;
        }

        if (scheduler.listeners != null) {
            AnimationListener listener = (AnimationListener) scheduler.listeners.get(this);
            if (listener != null) {
                listener.onAnimationStart(this);
            }
        }
        isStarted = true;
    }

    /**
     * @return 如果终止了，返回true，否则false
     */
    public boolean end() {
        // Only a started behavior is removed and reported; the boolean tells callers that a
        // removal happened.
        if (isStarted) {
            // Non-touch behaviors clear committedPosition, the value commitSpringPosition reads as
            // a start velocity; type 0 keeps it.
            if (getType() != 0) {
                activeItem.committedPosition.setZero();
            }

            scheduler.activeBehaviors.remove(this);

            if (scheduler.listeners != null) {
                AnimationListener listener = (AnimationListener) scheduler.listeners.get(this);
                if (listener != null) {
                    listener.onAnimationEnd(this);
                }
            }
            isStarted = false;
            return true;
        }
        return false;
    }

    public void commitSpringPosition() {
        // One-shot: the flag is cleared so a later start does not reuse the velocity. Example:
        // committedPosition (600, 0) with baseDensityDpi 2 sets velocity (300, 0).
        if (hasCustomStartVelocity) {
            hasCustomStartVelocity = false;
            Vector2 velocity = this.propertyBody.velocity;
            Vector2 committedPosition = activeItem.committedPosition;

            float vX = committedPosition.x / CommonUtils.baseDensityDpi;
            float vY = committedPosition.y / CommonUtils.baseDensityDpi;

            velocity.x = vX;
            velocity.y = vY;
        }
    }

    public final void init() {
        // Nothing happens without a scheduler or when a body is already bound, so repeated calls
        // keep the first binding.
        if (scheduler == null) {
            return;
        }
        if (propertyBody != null) {
            return;
        }

        ActiveItem activeItem_ = null;

        Object targetObj = target;
        // Behaviors that target the same view share one ActiveItem, so their transforms land in
        // the same place.
        Iterator baseBehaviorIterator = scheduler.behaviors.iterator();
        while (baseBehaviorIterator.hasNext()) {
            ActiveItem candidate = ((BaseBehavior) baseBehaviorIterator.next()).activeItem;
            if (candidate != null) {
                if (candidate.view != null &&
                        targetObj != null &&
                        candidate.view == targetObj) {// 检测是否有相同视图在运行
                    activeItem_ = candidate;
                    break;
                }
            }
        }

        if (activeItem_ == null) {
            // A View is sampled once here for size, position and scale; an ActiveItem target is
            // used as it is; anything else gets an empty 0×0 item.
            if (targetObj instanceof View) {
                final View view = (View) targetObj;

                ActiveItem activeUIItem = new ActiveItem(targetObj);

                activeUIItem.width = view.getMeasuredWidth();
                activeUIItem.height = view.getMeasuredHeight();

                activeUIItem.position.x = view.getX();
                activeUIItem.position.y = view.getY();

                activeUIItem.scale.x = view.getScaleX();
                activeUIItem.scale.y = view.getScaleY();

                activeItem_ = activeUIItem;
            } else if (targetObj instanceof ActiveItem) {
                final ActiveItem activeUIItem = (ActiveItem) targetObj;
                activeItem_ = activeUIItem;
            } else {
                final ActiveItem activeUIItem = new ActiveItem(null);
                activeUIItem.width = 0;
                activeUIItem.height = 0;
                activeItem_ = activeUIItem;
            }
        }
        activeItem = activeItem_;

        int propertyKind;

        // Kind 1, named position, is the default when no property is set.
        if (firstProperty != null) {
            propertyKind = firstProperty.type;
        } else {
            propertyKind = 1;
        }
        // Reuse a body of the same kind already bound to this item
        Iterator baseBehaviorIterator_ = scheduler.behaviors.iterator();
        PropertyBody propertyBody1 = null;
        while (baseBehaviorIterator_.hasNext()) {
            BaseBehavior propertyBehavior = (BaseBehavior) baseBehaviorIterator_.next();
            if (propertyBehavior.activeItem != null && propertyBehavior.activeItem == activeItem_) {
                if (propertyBehavior.propertyBody != null && propertyBehavior.propertyBody.propertyKind == propertyKind) {
                    propertyBody1 = propertyBehavior.propertyBody;
                    break;
                }
            }
        }
        // 创建PropertyBody
        if (propertyBody1 == null) {
            // The system's scratchVector carries the position, in body units, into
            // createPropertyBody. Example: item x 300 px with baseDensityDpi 2 gives 150.
            Vector2 position = scheduler.springSystem.scratchVector;
            position.x = activeItem_.position.x / CommonUtils.baseDensityDpi;
            position.y = activeItem_.position.y / CommonUtils.baseDensityDpi;
            String bodyName = "custom";
            // Kinds outside 1 to 4 keep the name custom.
            switch (propertyKind) {
                case 1:
                    bodyName = "position";
                    break;
                case 2:
                    bodyName = "scale";
                    break;
                case 3:
                    bodyName = "rotation";
                    break;
                case 4:
                    bodyName = "alpha";
            }
            PropertyBody body = scheduler.createPropertyBody(position, 1, propertyKind, activeItem_.width / CommonUtils.baseDensityDpi, activeItem_.height / CommonUtils.baseDensityDpi, bodyName);
            // A new body starts at rest and attached, so the frame step moves it.
            body.velocity.setZero();
            body.attached = true;
            propertyBody1 = body;
        }
        propertyBody = propertyBody1;
        // Runs after propertyBody is set, because the anchor and TouchBehavior's override both
        // read it.
        setSpringAnchor();
    }

    // 添加属性
    public final void addProperties(PanelCallback... list) {
        // The first property fixes propertyKind through init, so scheduler must already be set.
        // Later properties only join the map, and a repeated name replaces the earlier entry.
        for (PanelCallback property : list) {
            if (properties == null) {
                properties = new HashMap<>(1);
            }
            if (this.firstProperty == null) {
                this.firstProperty = property;
                this.init();
            }
            properties.put(property.name, property);
            // Keep the smallest threshold of all properties
            valueThreshold = valueThreshold < property.threshold ? valueThreshold : property.threshold;
        }
    }

    @Override
    public String toString() {
        return "BaseBehavior{" +
                "type=" + getType() +
                ", mFirstProperty=" + firstProperty +
                ", mValueThreshold=" + valueThreshold +
                ", mTarget=" + target +
                ", mPropertyBody=" + propertyBody +
                ", mActiveUIItem=" + activeItem +
                ", mSpring=" + spring +
                ", mSpringDef=" + springDef +
                ", mIsSpringApplied=" + isSpringApplied +
                ", mIsStarted=" + isStarted +
                ", mHasCustomStartVelocity=" + hasCustomStartVelocity +
                '}' + "@" + hashCode();
    }
}
