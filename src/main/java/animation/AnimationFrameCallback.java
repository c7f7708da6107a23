/*
 * Runs one animation frame on the Choreographer. For type 0 the payload is a FrameScheduler whose
 * AnimationScheduler owns a SpringSystem. The callback steps every attached body, pushes the
 * results to the active behaviors, and then either posts itself again or stops. Each body step
 * adds the bounds force and the external force to the velocity, applies damping, solves each
 * linked spring once with a few velocity iterations, and then integrates the solved position.
 * BaseBehavior.start posts the first frame; this callback re-posts while activeBehaviors is
 * non-empty and clears running when it empties. Any other type passes the payload, as a
 * CancellableContinuation, and the frame time to HandlerDispatcherKt.a.
 */
package animation;

import android.graphics.RectF;
import android.view.Choreographer;

import androidx.collection.ArraySet;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import coil.b_2;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import protect.VectorPair;
import spring.body.PropertyBody;
import spring.body.SpringSystem;
import spring.math.Vector2;
import spring.physics.Spring;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {


    /**
     * A FrameScheduler when type is 0, otherwise a CancellableContinuation; doFrame casts it
     * according to type.
     */
    public final Object payload;
    public final int type;

    public AnimationFrameCallback(Object payload, int resultPayload) {

        this.type = resultPayload;
        this.payload = payload;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (type) {
            default: {
                HandlerDispatcherKt.a((CancellableContinuation) payload, frameTimeNanos);
                return;
            }
            case 0:
                FrameScheduler frameScheduler = (FrameScheduler) payload;
                // A Choreographer callback fires once per post, so the flag is cleared here; the
                // re-post check at the end of the frame needs it to be false.
                frameScheduler.isScheduled = false;
                AnimationScheduler animationScheduler = frameScheduler.scheduler;
                if (animationScheduler != null) {
                    SpringSystem springSystem = animationScheduler.springSystem;

                    // Used as the time step h for forces, damping, spring terms and integration.
                    float scaleFactor = CommonUtils.baseScaleFactor;

                    // The flags are reset each frame. visited stops a body from being stepped
                    // twice and marks it as already moved, so springs to it are skipped. solved
                    // stops a spring that sits in two bodies' lists from being solved twice.
                    for (PropertyBody p = springSystem.propertyHead; p != null; p = p.nextBody) {
                        p.visited = false;
                    }
                    for (Spring s = springSystem.springHead; s != null; s = s.right) {
                        s.solved = false;
                    }

                    for (PropertyBody p = springSystem.propertyHead; p != null; p = p.nextBody) {
                        if (!p.visited && p.attached) {

                            // Bodies of type 0 are skipped before visited is set, so they never
                            // move.
                            if (p.type == 0) {
                                continue;
                            }

                            RectF bounds = p.bounds;
                            Vector2 force = p.force;
                            Vector2 position = p.position;

                            // Only a behavior of type 0 with non-empty bounds gets the pull back
                            // inside; an axis that is within the bounds adds nothing here.
                            if (bounds != null && !bounds.isEmpty()) {
                                BaseBehavior x = p.behavior;
                                if (x != null && x.getType() == 0) {
                                    float left = p.bounds.left;
                                    float right = p.bounds.right;
                                    float top = p.bounds.top;
                                    float bottom = p.bounds.bottom;

                                    // Example: left 0, right 10 and position.x 12 give force.x =
                                    // -2, the distance back to the edge.
                                    if (position.x < left) {
                                        force.x = left - position.x;
                                    } else if (position.x > right) {
                                        force.x = right - position.x;
                                    }

                                    if (position.y < top) {
                                        force.y = top - position.y;
                                    } else if (position.y > bottom) {
                                        force.y = bottom - position.y;
                                    }

                                    // Stiffness k = (2πf)²·m. Example: f 4 Hz and mass 1 give ω ≈
                                    // 25.13 and k ≈ 631.7, so an overshoot of 2 units becomes
                                    // about -1263.
                                    float springF = p.frequencyHz * 6.2831855f;
                                    float springK = springF * springF * p.mass;

                                    force.scale(springK * 1.0f);
                                }
                            }

                            // baseForce acts as the body's inverse mass (it is also stored as the
                            // spring's invMass below), and h then turns the force into a velocity
                            // change.
                            force.scale(p.baseForce);

                            force.scale(scaleFactor);

                            Vector2 velocity = p.velocity;
                            velocity.add(force);
                            // Implicit damping: v /= 1 + damping·h. Example: damping 2 and h 0.016
                            // divide the velocity by 1.032.
                            velocity.scale(1.0f / (p.damping * scaleFactor + 1.0f));

                            // Walks the body's spring nodes. The spring is read from b, the other
                            // body from a_3 and the next node from d, as addSpringNode links them.
                            b_2 node = p.springHead;
                            Vector2 solvedPosition = p.solvedPosition;

                            while (node != null) {
                                Spring s = (Spring) node.b;
                                if (!s.solved) {
                                    s.solved = true;

                                    PropertyBody other = (PropertyBody) node.a_3;
                                    // A spring is only solved against a body that is attached and
                                    // has not yet moved this frame.
                                    if (!other.visited && other.attached) {

                                        s.invMass = p.baseForce;

                                        // Soft constraint terms: ω = 2πf, k = ω²m, c = 2mζω, gamma
                                        // = 1/(h(c + hk)) and beta = hk·gamma, using this body's
                                        // mass for both k and c.
                                        float springF = s.frequencyHz * 6.2831855f;
                                        float springK = springF * springF * p.mass;
                                        float cDot = 2.0f * p.mass * s.dampingRatio * springF;
                                        float k = cDot + scaleFactor * springK;

                                        // If the sum is at or below float epsilon, gamma keeps its
                                        // value from the previous frame.
                                        if (k > 1.1920929e-07f) {
                                            s.gamma = scaleFactor * k;
                                            if (s.gamma != 0.0f) {
                                                s.gamma = 1.0f / s.gamma;
                                            }
                                        }
                                        s.beta = scaleFactor * springK * s.gamma;

                                        // Invert the 2x2 effective mass matrix in place
                                        float invMass = s.invMass + s.gamma;
                                        // The first vector is the first column and the second
                                        // vector the second column. The diagonal is invMass +
                                        // gamma; the off-diagonal values are whatever the buffer
                                        // already holds.
                                        VectorPair massMatrix = s.scratchBuffer;
                                        Vector2 friction = (Vector2) massMatrix.first;
                                        friction.x = invMass;
                                        Vector2 frictionB = (Vector2) massMatrix.second;
                                        frictionB.y = invMass;
                                        float offDiagonalB = frictionB.x;
                                        float offDiagonalA = friction.y;
                                        float det = invMass * invMass - offDiagonalB * offDiagonalA;
                                        // If det is 0 it stays 0, which zeroes the whole inverse.
                                        // Example: a diagonal of 1.5 with off-diagonals of 0 gives
                                        // det 2.25 and an inverse diagonal of about 0.667.
                                        if (det != 0.0f) {
                                            det = 1.0f / det;
                                        }
                                        friction.x = invMass * det;
                                        float negDet = -det;
                                        frictionB.x = offDiagonalB * negDet;
                                        friction.y = negDet * offDiagonalA;
                                        // Both diagonal terms are equal before inversion, so the
                                        // second diagonal reuses the first result.
                                        frictionB.y = friction.x;

                                        // Position bias: (solvedPosition − localAnchor −
                                        // target)·beta, the error the spring removes per step.
                                        Vector2 drag = s.positionCenter;
                                        drag.set(solvedPosition);
                                        drag.subtract(s.localAnchor);
                                        drag.subtract(s.target);
                                        drag.scale(s.beta);
                                        // Warm start: the impulse accumulated in earlier frames is
                                        // applied before iterating.
                                        velocity.x = s.impulse.x * s.invMass + velocity.x;
                                        velocity.y = s.invMass * s.impulse.y + velocity.y;

                                        // Four velocity iterations: lambda = −M⁻¹(v + bias +
                                        // gamma·impulse), then impulse += lambda and v +=
                                        // invMass·lambda.
                                        for (int iter = 0; iter < 4; iter++) {
                                            s = (Spring) node.b;
                                            final Vector2 impulsePGS = s.impulseTemp;
                                            Vector2 impulse = s.impulse;
                                            impulsePGS.set(impulse);
                                            impulsePGS.scale(s.gamma);
                                            impulsePGS.add(s.positionCenter);
                                            impulsePGS.add(velocity);
                                            float negX = impulsePGS.x = -impulsePGS.x;
                                            float negY = -impulsePGS.y;
                                            impulsePGS.y = negY;
                                            VectorPair mass = s.scratchBuffer;
                                            Vector2 column1 = (Vector2) mass.first;
                                            Vector2 column2 = (Vector2) mass.second;
                                            float solvedX = impulsePGS.x = column2.x * negY + column1.x * negX;
                                            impulsePGS.y = column2.y * negY + column1.y * negX;
                                            impulse.add(impulsePGS);

                                            impulsePGS.scale(s.invMass);
                                            velocity.add(impulsePGS);
                                        }
                                    }
                                }

                                node = (b_2) node.d;
                            }

                            // Integrate with the solved velocity; the visible position then drops
                            // the offset that copyPosition adds.
                            solvedPosition.x = solvedPosition.x + scaleFactor * velocity.x;
                            solvedPosition.y = solvedPosition.y + scaleFactor * velocity.y;
                            position.x = solvedPosition.x - p.offset.x;
                            position.y = solvedPosition.y - p.offset.y;
                            p.visited = true;
                            // Force is input for one frame only and is cleared once used.
                            force.setZero();
                        }
                    }

                    // Behaviors update only after every body has moved, so each one reads its
                    // body's final position for this frame.
                    ArraySet<BaseBehavior> behaviorSet = animationScheduler.activeBehaviors;
                    for (BaseBehavior baseBehavior : behaviorSet) {
                        if (baseBehavior == null) {
                            continue;
                        }
                        baseBehavior.updateTransform();

                        AnimationScheduler.commitTransform(baseBehavior);

                        if (animationScheduler.updateListeners != null) {
                            UpdateListener listener = (UpdateListener) animationScheduler.updateListeners.get(baseBehavior);
                            if (listener != null) {
                                listener.onAnimationUpdate(baseBehavior);
                            }
                        }

                        // A behavior at rest is ended only after its last transform is committed
                        // and its listener notified.
                        if (baseBehavior.isAtRest()) {
                            baseBehavior.end();
                        }
                    }

                    // With no active behaviors, any pending post is cancelled and running is
                    // cleared, so the next start posts again.
                    if (behaviorSet.isEmpty()) {
                        if (animationScheduler.running) {

                            FrameScheduler frameScheduler2 = animationScheduler.frameScheduler;
                            if (frameScheduler2.isScheduled) {
                                frameScheduler2.choreographer.removeFrameCallback(frameScheduler2.frameCallback);
                                frameScheduler2.isScheduled = false;
                            }
                            animationScheduler.running = false;
                        }
                    } else {

                        // Otherwise re-post. When this FrameScheduler is the payload, its flag was
                        // cleared at the top, so a post is made.
                        FrameScheduler frameScheduler2 = animationScheduler.frameScheduler;
                        if (!frameScheduler2.isScheduled && frameScheduler2.scheduler != null) {
                            frameScheduler2.choreographer.postFrameCallback(frameScheduler2.frameCallback);
                            frameScheduler2.isScheduled = true;
                        }
                    }
                }
        }
    }
}
