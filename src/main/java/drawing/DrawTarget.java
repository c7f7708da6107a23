package drawing;

/** What CommonUtils.applyPosition places at a point; the callers use no member of it. */
public interface DrawTarget {
}
