/*
 * Called each frame for every active behavior after its transform is committed.
 */
package animation;

public interface UpdateListener {

    void onAnimationUpdate(BaseBehavior behavior);
}
