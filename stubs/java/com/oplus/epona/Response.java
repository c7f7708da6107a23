// Stand-in for the Epona IPC SDK: the answer of a component to a request.
package com.oplus.epona;

import android.os.Bundle;

public final class Response {
    private final boolean successful;
    private final String message;
    private final Bundle bundle;

    private Response(boolean successful, String message, Bundle bundle) {
        this.successful = successful;
        this.message = message;
        this.bundle = bundle;
    }

    static Response success(Bundle bundle) {
        return new Response(true, "", bundle);
    }

    static Response error(String message) {
        return new Response(false, message, new Bundle());
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
