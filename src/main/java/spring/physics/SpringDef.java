/*
 * Mutable parameters for building a Spring. Target defaults to the origin, frequencyHz to 6 and
 * dampingRatio to 0.8.
 */
package spring.physics;

import body.PropertyBody;
import geometry.Vec2;

/**
 * 创建 {@link Spring} 所需的定义，指定两个物体、目标位置
 * 以及 frequencyHz / dampingRatio 弹簧参数。
 */
public final class SpringDef {
  public final Vec2 target;

  /**
   * Both bodies start null. bodyB must be set before building a Spring with non-negative
   * parameters, because that constructor reads bodyB.position.
   */
  public PropertyBody bodyA;
  public PropertyBody bodyB;
  public float frequencyHz;
  public float dampingRatio;

  public SpringDef() {
    this.target = new Vec2();
    this.target.x = 0.0f;
    this.target.y = 0.0f;
    this.frequencyHz = 6.0f;
    this.dampingRatio = 0.8f;
  }

  @Override
  public String toString() {
    return "SpringDef{"
        + "target="
        + this.target
        + ", frequencyHz="
        + this.frequencyHz
        + ", dampingRatio="
        + this.dampingRatio
        + '}'
        + '@'
        + hashCode();
  }
}
