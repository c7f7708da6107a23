/*
 * Notified by BaseBehavior's start and end when registered for it.
 */
package animation;

public interface AnimationListener {

    void onAnimationEnd(BaseBehavior behavior);

    void onAnimationStart(BaseBehavior behavior);
}
