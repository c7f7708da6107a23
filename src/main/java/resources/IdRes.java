/*
 * Maps names to fixed int identifiers from the id resource space, each value distinct, so code can
 * compare an id against these fields to tell which name it refers to.
 */
package resources;

public final class IdRes {
    public static int circle = 2131296467;
    public static int largeCircle = 2131296783;
    public static int largeOval = 2131296784;
    public static int largerCircle = 2131296788;
    public static int middleCircle = 2131296913;
    public static int noPoint = 2131296965;
    public static int pointNumStroke = 2131297055;
    public static int pointOnlyStroke = 2131297056;
    public static int pointWithNum = 2131297057;
    public static int ponitOnly = 2131297058;
    public static int rectangle = 2131297090;
    public static int roundRect = 2131297116;
    public static int smallCircle = 2131297185;
    public static int smallOval = 2131297187;
    public static int tagBackground = 2131297269;
    public static int tagImageView = 2131297270;
    public static int tagLeftImageView = 2131297271;
    public static int tagTextView = 2131297272;

    /**
     * Private constructor blocks outside instantiation of this static holder.
     */
    private IdRes() {
    }
}
