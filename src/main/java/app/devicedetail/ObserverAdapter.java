package app.devicedetail;

/**
 * The helper that DetailSourceHolder shares between every DetailSourceResponseCallback; the callbacks
 * keep it without calling any of its members.
 */
public final class ObserverAdapter {
}
