/*
 * Spring holds the state of one spring joint between two bodies. It is built once from a SpringDef
 * and then read and updated through its public fields. The constructor takes the bodies and
 * parameters from the definition and derives localAnchor from the target and bodyB's position.
 * left and right link to other springs and start null.
 */
package spring.physics;

import body.PropertyBody;
import coil.b_2;
import geometry.Vec2;
import protect.ScratchBuffer;

/**
 * 弹簧约束。
 *
 * <p>保存两个物体、目标位置 {@link #target}、局部锚点 {@link #localAnchor}、
 * 冲量 {@link #impulse} 以及由 {@link SpringDef} 给出的频率与阻尼比。</p>
 */
public final class Spring {
  public final ScratchBuffer scratchBuffer;

  public final PropertyBody bodyA;
  public final PropertyBody bodyB;

  public final b_2 scratchA;
  public final b_2 scratchB;

  public final Vec2 localAnchor;
  public final Vec2 positionCenter;

  public final Vec2 target;
  public Spring left;
  public Spring right;

  public float maxForce;
  public float frequencyHz;
  public float dampingRatio;

  public float beta;
  public float gamma;
  /**
   * The constructor never assigns invMass, so it stays 0 after construction.
   */
  public float invMass;

  public final Vec2 impulse;

  public final Vec2 impulseTemp;
  public boolean solved;

  public Spring(Vec2 impulseTemp, SpringDef def) {
    this.left = null;
    this.right = null;
    this.beta = 0.0f;
    this.gamma = 0.0f;
    this.localAnchor = new Vec2();
    this.positionCenter = new Vec2();
    this.target = new Vec2();
    this.impulse = new Vec2();
    this.scratchBuffer = new ScratchBuffer(8);
    // Stored by reference, so springs built with the same vector share it and see each other's
    // writes.
    this.impulseTemp = impulseTemp;
    this.bodyA = def.bodyA;
    this.bodyB = def.bodyB;
    this.solved = false;
    this.scratchA = new b_2(7);
    this.scratchB = new b_2(7);

    // With negative frequency or damping, setup stops after the bodies are stored. Target and
    // localAnchor keep their initial values, and maxForce, frequencyHz and dampingRatio stay 0.
    // Because this check comes before any use of bodyB, a null bodyB fails only when the
    // parameters are valid.
    if (def.frequencyHz < 0.0f || def.dampingRatio < 0.0f) {
      return;
    }

    this.target.set(def.target);
    // localAnchor starts as the target position and is then combined with bodyB.position through
    // Vec2.scale. It therefore depends on where bodyB was at construction, and bodyB must not be
    // null.
    this.localAnchor.x = this.target.x;
    this.localAnchor.y = this.target.y;
    this.localAnchor.scale(this.bodyB.position);
    // By default there is no force cap.
    this.maxForce = Float.MAX_VALUE;
    this.frequencyHz = def.frequencyHz;
    this.dampingRatio = def.dampingRatio;
  }

  @Override
  public String toString() {
    // The labels carry an m prefix that the field names lack, and the trailing @hashCode tells
    // instances apart.
    return "Spring{"
        + "mIsSolved="
        + this.solved
        + ", mFrequencyHz="
        + this.frequencyHz
        + ", mDampingRatio="
        + this.dampingRatio
        + ", mBeta="
        + this.beta
        + ", mMaxForce="
        + this.maxForce
        + ", mGamma="
        + this.gamma
        + ", mInvMass="
        + this.invMass
        + ", mTarget="
        + this.target
        + ", mLocalAnchor="
        + this.localAnchor
        + ", mPositionCenter="
        + this.positionCenter
        + ", mImpulse="
        + this.impulse
        + ", mImpulseTemp="
        + this.impulseTemp
        + '}'
        + '@'
        + hashCode();
  }
}
