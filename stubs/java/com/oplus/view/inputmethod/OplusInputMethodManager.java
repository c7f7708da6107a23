// Stand-in for the Oplus framework's com.oplus.view.inputmethod.OplusInputMethodManager
// (system-side input method control; only the members this app calls).
package com.oplus.view.inputmethod;

/**
 * Keeps the hide requests it gets; the framework one hides the input method window on screen.
 */
public final class OplusInputMethodManager {
    private static OplusInputMethodManager instance;

    private int hideRequests;

    public static synchronized OplusInputMethodManager getInstance() {
        if (instance == null) {
            instance = new OplusInputMethodManager();
        }
        return instance;
    }

    public void hideCurrentInputMethod() {
        hideRequests++;
    }
}
