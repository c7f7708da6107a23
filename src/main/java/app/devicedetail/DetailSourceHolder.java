/*
 * Holds one shared ObserverAdapter, created when the class loads.
 */
package app.devicedetail;

public abstract class DetailSourceHolder {
    public static final ObserverAdapter sharedHelper = new ObserverAdapter();
}
