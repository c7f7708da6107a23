/*
 * Holds the Choreographer, the frame callback and whether a post is pending.
 */
package animation;

import android.view.Choreographer;

public final class FrameScheduler {

    public Choreographer choreographer;

    public boolean isScheduled;

    public AnimationScheduler scheduler;

    public AnimationFrameCallback frameCallback;

}
